package app.sizing

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth

import androidx.compose.ui.geometry.Size

import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.times

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.DrawModifierNode

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier.Node

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.IntSize

/**
 * Layout and draw node. It sizes itself from the painter's intrinsic size and the content scale,
 * then draws the painter aligned within its bounds, with the children on top.
 */
class PainterModifier(
    // the painter drawn by this node
    var painter: Painter,

    // whether or not this node should be sized using the painter's intrinsic size
    var sizeToIntrinsics: Boolean,

    // the alignment configuration for the painter
    var alignment: Alignment,

    // the content scale configuration for the painter
    var contentScale: ContentScale,

    // the alpha configuration for the painter
    var alpha: Float,

    // the color filter to apply to the painter
    var colorFilter: ColorFilter?,
) : Node(), LayoutModifierNode, DrawModifierNode {

    companion object {
        /**
         * False for the unspecified sentinel whatever its unpacked width, and for infinite or NaN
         * widths.
         */
        @JvmStatic
        fun isWidthFinite(size: Size): Boolean {
            if (size != Size.Unspecified) {
                val width = size.width
                if (!width.isInfinite() && !width.isNaN()) {
                    return true
                }
            }
            return false
        }

        /**
         * Same rule as isWidthFinite, applied to the height.
         */
        @JvmStatic
        fun isHeightFinite(size: Size): Boolean {
            if (size != Size.Unspecified) {
                val height = size.height
                if (!height.isInfinite() && !height.isNaN()) {
                    return true
                }
            }
            return false
        }
    }

    val useIntrinsicSize: Boolean
        // Intrinsic sizing applies only when it is requested and the painter reports a size other
        // than the sentinel.
        get() = this.sizeToIntrinsics && this.painter.intrinsicSize != Size.Unspecified

    override val shouldAutoInvalidate: Boolean
        get() = false

    fun computeScaledSize(constraints: Constraints): Constraints {
        val isConstrained: Boolean
        if (constraints.hasBoundedWidth && constraints.hasBoundedHeight) {
            isConstrained = true
        } else {
            isConstrained = false
        }
        val isFixed: Boolean
        if (constraints.hasFixedWidth && constraints.hasFixedHeight) {
            isFixed = true
        } else {
            isFixed = false
        }

        // Only proceed if the incoming constraints are not completely fixed for both axis
        if ((!useIntrinsicSize && isConstrained) || isFixed) {
            // Returns a copy built from the incoming max width and height, skipping the intrinsic
            // computation below.
            return constraints.copy(minWidth = constraints.maxWidth, minHeight = constraints.maxHeight)
        }

        // Use the painter's intrinsic size where it is finite, otherwise the incoming constraints,
        // constrained to fit within the incoming constraints.
        val intrinsicSize = this.painter.intrinsicSize

        // Example: an intrinsic width of 24.6 rounds to 25 before it is constrained. A non-finite
        // width falls back to the incoming min width.
        val minWidth = if (isWidthFinite(intrinsicSize)) Math.round(intrinsicSize.width) else
                constraints.minWidth
        val minHeight = if (isHeightFinite(intrinsicSize)) Math.round(intrinsicSize.height) else
                constraints.minHeight
        val fixedSize = Size(constraints.constrainWidth(minWidth).toFloat(),
                constraints.constrainHeight(minHeight).toFloat())

        /*
         * Scale the bounded size to satisfy the constraints to preserve the aspect ratio
         */
        var scaledSize = fixedSize
        // When not sizing to intrinsics, scaledSize stays the constrained fixed size.
        if (this.useIntrinsicSize) {
            val painterSize = this.painter.intrinsicSize
            val scaledWidth = if (isWidthFinite(painterSize))
                    painterSize.width else fixedSize.width
            val scaledHeight = if (isHeightFinite(painterSize))
                    painterSize.height else fixedSize.height
            val computedScaleSize = Size(scaledWidth, scaledHeight)

            // An empty fixed size gives a zero result instead of computing a scale factor against
            // it.
            if (fixedSize.width == 0.0f || fixedSize.height == 0.0f) {
                scaledSize = Size.Zero
            } else {
                val scaleFactor = contentScale.computeScaleFactor(computedScaleSize, fixedSize)
                scaledSize = computedScaleSize.times(scaleFactor)
            }
        }
        /* Sanitize the calculated scale to fulfill the layout constraints since contentScale may return
         * results which do not not necessary satisfy min/max constraints
         */
        val constrainedWidth = constraints.constrainWidth(Math.round(scaledSize.width))
        val constrainedHeight = constraints.constrainHeight(Math.round(scaledSize.height))
        return constraints.copy(minWidth = constrainedWidth, minHeight = constrainedHeight)
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(measurable: IntrinsicMeasurable,
                                          height: Int): Int {
        if (useIntrinsicSize) {
            // The result is at least the width from the scaled size, so the child's smaller width
            // cannot under-report the painter.
            val constraints = computeScaledSize(Constraints(maxHeight = height))
            val minIntrinsicWidth = measurable.minIntrinsicWidth(height)
            val minWidth = constraints.minWidth
            return Math.max(minWidth, minIntrinsicWidth)
        }
        return measurable.minIntrinsicWidth(height)
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(measurable: IntrinsicMeasurable,
                                           width: Int): Int {
        if (useIntrinsicSize) {
            // Same lower bound as the min intrinsic width, applied to the height.
            val constraints = computeScaledSize(Constraints(maxWidth = width))
            val minIntrinsicHeight = measurable.minIntrinsicHeight(width)
            val minHeight = constraints.minHeight
            return Math.max(minHeight, minIntrinsicHeight)
        }
        return measurable.minIntrinsicHeight(width)
    }

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        // The child is measured with the scaled constraints, and this node takes the child's
        // measured size.
        val placeable = measurable.measure(computeScaledSize(constraints))

        return layout(placeable.width, placeable.height, emptyMap()) {
                placeable.placeRelative(0, 0) }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
                                          measurable: IntrinsicMeasurable, height: Int): Int {
        if (useIntrinsicSize) {
            // Same lower bound as the min intrinsic width.
            val constraints = computeScaledSize(Constraints(maxHeight = height))
            val maxIntrinsicWidth = measurable.maxIntrinsicWidth(height)
            val minWidth = constraints.minWidth
            return Math.max(minWidth, maxIntrinsicWidth)
        }
        return measurable.maxIntrinsicWidth(height)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(measurable: IntrinsicMeasurable,
                                           width: Int): Int {
        if (useIntrinsicSize) {
            // Same lower bound as the min intrinsic height.
            val constraints = computeScaledSize(
                    Constraints(maxWidth = width))
            val maxIntrinsicHeight = measurable.maxIntrinsicHeight(width)
            val minHeight = constraints.minHeight
            return Math.max(minHeight, maxIntrinsicHeight)
        }
        return measurable.maxIntrinsicHeight(width)
    }

    override fun ContentDrawScope.draw() {
        /*
         * Compute the size of the painter based on the canvas
         */
        val drawContext = this.drawContext
        val painterSize = painter.intrinsicSize

        // Each axis uses the painter's intrinsic size where it is finite, otherwise the canvas
        // size.
        val destinationSize = Size(if (isWidthFinite(painterSize))
                painterSize.width else
                drawContext.size.width, if (isHeightFinite(painterSize))
                painterSize.height else
                drawContext.size.height)

        // An empty canvas gives a zero size and skips the scale factor.
        val scaledSize = if (drawContext.size.width == 0.0f ||
                drawContext.size.height == 0.0f) Size.Zero else
                destinationSize.times(
                        contentScale.computeScaleFactor(destinationSize, drawContext.size))

        val alignedPosition = alignment.align(
                IntSize(Math.round(scaledSize.width), Math.round(scaledSize.height)),
                IntSize(Math.round(drawContext.size.width),
                        Math.round(drawContext.size.height)), this.layoutDirection)
        // The aligned offset holds x and y as ints, so negative offsets keep their sign.
        val dx = alignedPosition.x.toFloat()
        val dy = alignedPosition.y.toFloat()
        drawContext.transform.translate(dx, dy)
        // The finally undoes the translation even if the painter throws, so the children are drawn
        // untranslated.
        try {
            with(painter) { draw(scaledSize, alpha, colorFilter) }
        } finally {
            drawContext.transform.translate(-dx, -dy)
        }

        drawContent() // always draw children
    }

    override fun toString(): String {
        return "PainterModifier(painter=" + this.painter + ", sizeToIntrinsics=" + this.sizeToIntrinsics +
                ", alignment=" + this.alignment + ", alpha=" + this.alpha + ", colorFilter=" + this.colorFilter + ")"
    }
}
