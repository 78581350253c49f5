/*
 * Draws shapes, text and text blocks onto an Android Canvas, taking positions and sizes in layout
 * units and multiplying each by scale to get pixels. Shape methods share one Paint and set its
 * shader, style and color on every call, while text methods build a fresh TextPaint through
 * createPaint. A text y value marks the top of the text, and methods that report sizes divide by
 * scale so callers can advance in layout units.
 */
package app.prefs

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

class CanvasDrawer(
    val canvas: Canvas,
    val scale: Float,
    val scaleY: Float
) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val regularFont = Typeface.create("sans-serif", Typeface.NORMAL)
    val mediumFont = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    val lightFont = Typeface.create("sans-serif-light", Typeface.NORMAL)
    val serifBoldFont = Typeface.create(Typeface.SERIF, Typeface.BOLD)

    val iconSize = 30f

    fun drawText(cx: Float, cy: Float, size: Float, color: Int, font: Typeface, text: String) {
        val textPaint = createPaint(size, color, font)
        val textWidth = textPaint.measureText(text)
        val x = cx * scale - textWidth / 2f
        // ascent is negative, so subtracting it lowers the baseline until cy is the top of the
        // text; with cx 100, scale 2 and a text width of 60, x is 170.
        val y = cy * scale - textPaint.ascent()
        canvas.drawText(text, x, y, textPaint)
    }

    fun drawCircle(cx: Float, cy: Float, radius: Float, color: Int) {
        paint.shader = null
        paint.style = Paint.Style.FILL
        paint.color = color
        canvas.drawCircle(cx * scale, cy * scale, radius * scale, paint)
    }

    fun drawGradientRect(x: Float, y1: Float, w: Float, y2: Float, color1: Int, color2: Int) {
        paint.style = Paint.Style.FILL
        val ty1 = y1 * scale
        val ty2 = y2 * scale
        // The gradient runs vertically in pixel space and CLAMP holds the end colors beyond it; w
        // is passed as the right edge of the rectangle.
        paint.shader = LinearGradient(0f, ty1, 0f, ty2, color1, color2, Shader.TileMode.CLAMP)
        canvas.drawRect(x * scale, ty1, w * scale, ty2, paint)
        paint.shader = null
    }

    fun drawDrop(x1: Float, x2: Float, yTop: Float, height: Float, color: Int) {
        paint.shader = null
        paint.style = Paint.Style.FILL
        paint.color = color
        val path = Path().apply {
            moveTo(x1 * scale, yTop * scale)
            // The control point sits midway between x1 and x2 at height minus 40, so a height of
            // 200 puts it at 160, and close draws the straight edge back.
            quadTo((x1 + x2) / 2f * scale, (height - 40f) * scale, x2 * scale, yTop * scale)
            close()
        }
        canvas.drawPath(path, paint)
    }

    fun createLayout(width: Float, size: Float, lineSpacing: Float, color: Int, font: Typeface, text: String): StaticLayout {
        val paint = createPaint(size, color, font)
        // Clamped to at least one pixel: a width of 0.4 at scale 2 gives 0.8, which truncates to 0
        // and is raised to 1.
        val scaledWidth = (width * scale).toInt().coerceAtLeast(1)
        return StaticLayout.Builder.obtain(text, 0, text.length, paint, scaledWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0f, lineSpacing)
            .setIncludePad(false)
            .build()
    }

    fun drawLayout(text: String, marginLeft: Float, yStart: Float, width: Float, size: Float, color: Int, font: Typeface, lineSpacing: Float): Float {
        val layout = createLayout(width, size, lineSpacing, color, font, text)
        val x = marginLeft * scale
        val y = yStart * scale
        canvas.save()
        // StaticLayout draws from the origin, so the canvas is shifted to the margin and then
        // restored for later calls.
        canvas.translate(x, y)
        layout.draw(canvas)
        canvas.restore()
        // A layout 120 pixels tall at scale 2 reports 60.
        return layout.height / scale
    }

    fun drawRect(x1: Float, y1: Float, x2: Float, y2: Float, color: Int) {
        paint.shader = null
        paint.style = Paint.Style.FILL
        paint.color = color
        canvas.drawRect(x1 * scale, y1 * scale, x2 * scale, y2 * scale, paint)
    }

    fun drawRoundRect(x1: Float, y1: Float, x2: Float, y2: Float, radius: Float, color: Int) {
        paint.shader = null
        paint.style = Paint.Style.FILL
        paint.color = color
        canvas.drawRoundRect(RectF(x1 * scale, y1 * scale, x2 * scale, y2 * scale), radius * scale, radius * scale, paint)
    }

    fun drawIcon(leftX: Float, bottomY: Float, scaleFactor: Float) {
        val s = scaleFactor
        val color = 0xFFFFD27A.toInt()
        
        // The colored circle comes first, and the white circles and rounded rectangle after it
        // paint over any overlap. Each offset is multiplied by s here and again by scale inside
        // the draw calls.
        drawCircle(leftX + 14f * s, bottomY - 16f * s, iconSize * s, color)
        drawCircle(leftX - 18f * s, bottomY + 8f * s, 22f * s, Color.WHITE)
        drawCircle(leftX + 6f * s, bottomY - 2f * s, 28f * s, Color.WHITE)
        drawCircle(leftX + 32f * s, bottomY + 10f * s, 20f * s, Color.WHITE)
        drawRoundRect(leftX - 40f * s, bottomY + 8f * s, leftX + 52f * s, bottomY + iconSize * s, 11f * s, Color.WHITE)
    }

    fun drawTextWithWidth(x: Float, y: Float, size: Float, color: Int, font: Typeface, text: String): Float {
        val paint = createPaint(size, color, font)
        val sx = x * scale
        val sy = y * scale - paint.ascent()
        canvas.drawText(text, sx, sy, paint)
        return paint.measureText(text) / scale
    }

    fun createPaint(size: Float, color: Int, font: Typeface): TextPaint {
        return TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = size * scale
            this.color = color
            typeface = font
        }
    }
}
