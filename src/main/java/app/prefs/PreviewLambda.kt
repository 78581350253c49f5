/*
 * Turns one untyped argument into a result chosen by caseIndex. Each case casts the argument to
 * the type it expects and then does one of four things: returns a changed TuningConfig copy,
 * returns a name string, draws on a DrawScope, or hands an update object to TuningStore. Drawing
 * and update cases return Unit. An argument of the wrong type throws ClassCastException at the
 * cast. Any index from 29 upward, or below 0, takes the final branch, which treats the argument as
 * a String.
 */
package app.prefs

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.events.PackageEvent
import app.tuning.AppEntry
import app.tuning.AppTheme
import app.tuning.PromoScreens
import app.tuning.StateReducer
import app.tuning.StyleFlagUpdater
import app.tuning.StyleTransformer
import com.google.firebase.firestore.pipeline.Stage
import query.EnumSettingReducer

/**
 * caseIndex is fixed at construction, so each instance always runs the same branch on every call.
 */
class PreviewLambda(@JvmField val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (caseIndex) {
        // Copies the config with only armed changed; the original instance is left as it was.
        0 -> (value as TuningConfig).copy(armed = true)
        1 -> (value as TuningConfig).copy(armed = false)
        2 -> (value as Stage).name
        3 -> {
            // Alternating wedges around a ring, then a thin ring outline and a centre dot
            val ds = value as DrawScope
            val palette = PromoScreens.palette
            // Splits the full circle evenly across the palette, e.g. 6 colours give 60° wedges
            // starting at 0°, 60°, 120° and so on.
            val sweep = 360f / palette.size
            // Passing true for useCenter closes each arc to the centre, making pie wedges;
            // even-indexed wedges are more opaque than odd ones.
            palette.forEachIndexed { i, color ->
                ds.drawArc(
                    color,
                    sweep * i,
                    sweep,
                    true,
                    size = ds.size,
                    alpha = if (i % 2 == 0) 0.95f else 0.75f,
                    style = Fill,
                )
            }
            // The outline radius is half the smaller side, so it touches the nearer edges, and the
            // 3dp stroke is centred on that edge.
            ds.drawCircle(Color.Black.copy(alpha = 0.3f), ds.size.minDimension / 2, style = Stroke(ds.run { 3f.dp.toPx() }))
            // The dot radius is 12% of the smaller side, e.g. 12px for a 100px-square canvas.
            ds.drawCircle(AppTheme.secondaryColor, ds.size.minDimension * 0.12f)
            Unit
        }
        4 -> {
            // Small downward-pointing triangle, horizontally centred at the top edge
            val ds = value as DrawScope
            // The base spans halfBase on each side of centre and the tip sits 14 scaled units down.
            val halfBase = ds.run { 8f.dp.toPx() }
            // Points go top-left, then top-right, then the tip below centre, and close() adds the
            // closing edge back to the start.
            val triangle = Path().apply {
                moveTo(ds.center.x - halfBase, 0f)
                lineTo(ds.center.x + halfBase, 0f)
                lineTo(ds.center.x, ds.run { 14f.dp.toPx() })
                close()
            }
            ds.drawPath(triangle, AppTheme.surfaceColor)
            Unit
        }
        // Each setter case wraps the incoming value in an update object and submits it, returning
        // Unit rather than a result.
        5 -> { TuningStore.update(StyleTransformer(0, value as Float)); Unit }
        6 -> { TuningStore.update(StyleTransformer(1, value as Float)); Unit }
        7 -> { TuningStore.update(StateReducer(value as Int, 0)); Unit }
        8 -> { TuningStore.update(StateReducer(value as Int, 1)); Unit }
        9 -> { TuningStore.update(EnumSettingReducer(value as AccentColor, 4)); Unit }
        10 -> {
            // Three rows of rounded cells (10, 10 and 7), each row centred horizontally
            val ds = value as DrawScope
            val spacing = ds.run { 3f.dp.toPx() }
            val gap = ds.run { 7f.dp.toPx() }
            // Width left for ten cells after two outer gaps and nine spacings. At density 1 with
            // width 300: 300 − 14 − 27 = 259, so cellW is 25.9.
            val available = ds.size.width - gap * 2 - spacing * 9
            val cellW = available / 10
            // Three rows share the height after two gaps and two spacings between rows.
            val cellH = (ds.size.height - gap * 2 - spacing * 2) / 3
            val corner = ds.run { CornerRadius(2f.dp.toPx(), 2f.dp.toPx()) }
            repeat(3) { row ->
                val cols = if (row == 2) 7 else 10
                val blockW = cols * cellW + (cols - 1) * spacing
                // Centring each row: a 10-cell row in the 300 example is 286 wide, so startX is 7
                // (the gap). The 7-cell row is 199.3 wide, so startX is 50.35.
                val startX = (ds.size.width - blockW) / 2f
                repeat(cols) { col ->
                    ds.drawRoundRect(
                        AppTheme.surfaceColor.copy(alpha = 0.10f),
                        Offset((cellW + spacing) * col + startX, (cellH + spacing) * row + gap),
                        Size(cellW, cellH),
                        corner,
                    )
                }
            }
            Unit
        }
        11 -> {
            val ds = value as DrawScope
            // Draws a full-width rule one pixel high along the top edge.
            ds.drawRect(AppTheme.outlineColor, size = Size(ds.size.width, 1f))
            Unit
        }
        12 -> {
            // Soft radial glow near the top-right corner
            val ds = value as DrawScope
            // Gradient centre and radius match the circle drawn below, so the glow fades to
            // transparent exactly at the circle's edge.
            val brush = Brush.radialGradient(listOf(
                AppTheme.backgroundColor.copy(alpha = 0.09f),
                Color.Transparent,
            ), Offset(ds.size.width * 0.90f, ds.size.height * 0.06f), ds.size.width * 0.80f)
            ds.drawCircle(brush, ds.size.width * 0.80f, Offset(ds.size.width * 0.90f, ds.size.height * 0.06f))
            Unit
        }
        13 -> {
            // Box outline: lid, body, a vertical band and two loops on top
            val ds = value as DrawScope
            val outline = Stroke(ds.run { 1.4f.dp.toPx() })
            val w = ds.size.width
            val h = ds.size.height
            // The lid runs from 30% to 48% of the height, and the body from 48% to 94% at a
            // narrower width.
            val top = h * 0.30f
            val mid = h * 0.48f
            val bot = h * 0.94f
            ds.drawRect(AppTheme.surfaceColor, Offset(w * 0.06f, top), Size(w * 0.88f, mid - top), style = outline)
            ds.drawRect(AppTheme.surfaceColor, Offset(w * 0.14f, mid), Size(w * 0.72f, bot - mid), style = outline)
            ds.drawLine(AppTheme.surfaceColor, Offset(w / 2, top), Offset(w / 2, bot), ds.run { 1.4f.dp.toPx() })
            ds.drawPath(Path().apply {
                moveTo(w / 2, top)
                // Each cubic starts and ends at the top centre, so it forms a closed loop; control
                // points left of centre shape the left loop and the next one mirrors it.
                cubicTo(w * 0.30f, h * 0.02f, w * 0.12f, h * 0.22f, w / 2, top)
                moveTo(w / 2, top)
                cubicTo(w * 0.70f, h * 0.02f, w * 0.88f, h * 0.22f, w / 2, top)
            }, AppTheme.surfaceColor, style = outline)
            Unit
        }
        14 -> { TuningStore.update(StyleTransformer(4, value as Float)); Unit }
        15 -> { TuningStore.update(StyleFlagUpdater(0, value as Boolean)); Unit }
        16 -> { TuningStore.update(StyleFlagUpdater(2, value as Boolean)); Unit }
        17 -> { TuningStore.update(StateReducer(value as Int, 4)); Unit }
        18 -> { TuningStore.update(StateReducer(value as Int, 3)); Unit }
        19 -> { TuningStore.update(StyleFlagUpdater(1, value as Boolean)); Unit }
        20 -> { TuningStore.update(StateReducer(value as Int, 2)); Unit }
        21 -> { TuningStore.update(StyleTransformer(3, value as Float)); Unit }
        22 -> { TuningStore.update(StateReducer(value as Int, 5)); Unit }
        23 -> { TuningStore.update(StateReducer(value as Int, 6)); Unit }
        24 -> (value as AppEntry).packageName
        25 -> (value as AppEntry).packageName
        26 -> {
            // Soft radial glow near the top-left corner
            val ds = value as DrawScope
            val brush = Brush.radialGradient(listOf(
                AppTheme.backgroundColor.copy(alpha = 0.09f),
                Color.Transparent,
            ), Offset(ds.size.width * 0.10f, ds.size.height * 0.04f), ds.size.width * 0.85f)
            ds.drawCircle(brush, ds.size.width * 0.85f, Offset(ds.size.width * 0.10f, ds.size.height * 0.04f))
            Unit
        }
        27 -> (value as TuningConfig).copy(norlatroSeen = true)
        28 -> { TuningStore.update(StyleFlagUpdater(4, value as Boolean)); Unit }
        else -> { TuningStore.update(PackageEvent(value as String, 2)); Unit }
    }
}
