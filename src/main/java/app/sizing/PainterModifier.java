package app.sizing;

import units.Constraints;

import collections.EmptyMaps;

import geometry.SizeUtils;

import layout.ContentScale;
import layout.MeasureResult;
import layout.MeasureScope;
import layout.Measurable;
import layout.Placeable;
import layout.ScaleFactors;

import nodes.DrawScope;
import nodes.IntrinsicMeasureScope;
import nodes.LayoutModifier;
import nodes.DrawModifier;

import modifiers.Alignment;
import modifiers.Node;

import placement.PlacementBlock;
import drawscope.DrawContext;
import painters.Painter;
import canvas.Transform;

/**
 * Layout and draw node. It sizes itself from the painter's intrinsic size and the content scale,
 * then draws the painter aligned within its bounds, with the children on top.
 */
public final class PainterModifier extends Node implements LayoutModifier, DrawModifier {
    // the painter drawn by this node
    public Painter painter;

    // whether or not this node should be sized using the painter's intrinsic size
    public boolean sizeToIntrinsics;

    // the alignment configuration for the painter
    public Alignment alignment;

    // the content scale configuration for the painter
    public ContentScale contentScale;

    // the alpha configuration for the painter
    public float alpha;

    // the color filter to apply to the painter
    public graphics.ColorFilter colorFilter;

    /**
     * False for the unspecified sentinel whatever its unpacked width, and for infinite or NaN
     * widths.
     */
    public static boolean isWidthFinite(final long $this$isWidthFinite_u2disEqual) {
        if (!SizeUtils.isEqual($this$isWidthFinite_u2disEqual, 9205357640488583168L)) {
            final float width = SizeUtils.width($this$isWidthFinite_u2disEqual);
            if (!Float.isInfinite(width) && !Float.isNaN(width)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as isWidthFinite, applied to the height.
     */
    public static boolean isHeightFinite(final long $this$isHeightFinite_u2disEqual) {
        if (!SizeUtils.isEqual($this$isHeightFinite_u2disEqual, 9205357640488583168L)) {
            final float height = SizeUtils.height($this$isHeightFinite_u2disEqual);
            if (!Float.isInfinite(height) && !Float.isNaN(height)) {
                return true;
            }
        }
        return false;
    }

    public final boolean getSizeToIntrinsics() {
        // Intrinsic sizing applies only when it is requested and the painter reports a size other
        // than the sentinel.
        return this.sizeToIntrinsics && this.painter.getIntrinsicSize() != 9205357640488583168L;
    }

    @Override
    public final boolean shouldAutoInvalidate() {
        return false;
    }

    public final long computeScaledSize(final long constraints) {
        boolean isConstrained;
        if (Constraints.isWidthFixed(constraints) && Constraints.isWidthBounded(constraints)) {
            isConstrained = true;
        } else {
            isConstrained = false;
        }
        boolean isHeightConstrained;
        if (Constraints.isHeightFixed(constraints) && Constraints.isHeightBounded(constraints)) {
            isHeightConstrained = true;
        } else {
            isHeightConstrained = false;
        }

        // Only proceed if the incoming constraints are not completely fixed for both axis
        if ((!getSizeToIntrinsics() && isConstrained) || isHeightConstrained) {
            // Returns a copy built from the incoming max width and height, skipping the intrinsic
            // computation below.
            return Constraints.copy(constraints, Constraints.maxWidth(constraints), 0,
                    Constraints.maxHeight(constraints), 0, 10); // 10 is bin of 0b1010
        }

        // Use the painter's intrinsic size where it is finite, otherwise the incoming constraints,
        // constrained to fit within the incoming constraints.
        final long intrinsicSize = this.painter.getIntrinsicSize();

        // Example: an intrinsic width of 24.6 rounds to 25 before it is constrained. A non-finite
        // width falls back to the incoming min width.
        final int minWidth = isWidthFinite(intrinsicSize) ? Math.round(SizeUtils.width(intrinsicSize)) :
                Constraints.minWidth(constraints);
        final int minHeight = isHeightFinite(intrinsicSize) ? Math.round(SizeUtils.height(intrinsicSize)) :
                Constraints.minHeight(constraints);
        final long fixedSize = sizes.SizeFactory.create(layoututil.DpUtils.constrainWidth(minWidth, constraints),
                layoututil.DpUtils.constrainHeight(minHeight, constraints));

        /*
         * Scale the bounded size to satisfy the constraints to preserve the aspect ratio
         */
        long scaledSize = fixedSize;
        // When not sizing to intrinsics, scaledSize stays the constrained fixed size.
        if (this.getSizeToIntrinsics()) {
            final long intrinsicSize1 = this.painter.getIntrinsicSize();
            final float scaledWidth = isWidthFinite(intrinsicSize1) ?
                    SizeUtils.width(intrinsicSize1) : SizeUtils.width(fixedSize);
            final float scaledHeight = isHeightFinite(intrinsicSize1) ?
                    SizeUtils.height(intrinsicSize1) : SizeUtils.height(fixedSize);
            final long computedScaleSize = sizes.SizeFactory.create(scaledWidth, scaledHeight);

            // An empty fixed size gives a zero result instead of computing a scale factor against
            // it.
            if (SizeUtils.width(fixedSize) == 0.0f || SizeUtils.height(fixedSize) == 0.0f) {
                scaledSize = 0L;
            } else {
                final long scaleFactor = contentScale.computeScaleFactor(computedScaleSize, fixedSize);
                scaledSize = ScaleFactors.times(computedScaleSize, scaleFactor);
            }
        }
        /* Sanitize the calculated scale to fulfill the layout constraints since contentScale may return
         * results which do not not necessary satisfy min/max constraints
         */
        final int constrainedWidth = layoututil.DpUtils.constrainWidth(Math.round(SizeUtils.width(scaledSize)), constraints);
        final int constrainedHeight = layoututil.DpUtils.constrainHeight(Math.round(SizeUtils.height(scaledSize)), constraints);
        return Constraints.copy(constraints, constrainedWidth, 0, constrainedHeight, 0, 10); // 10 is bin of 0b1010
    }

    @Override
    public final int getMinIntrinsicWidth(final IntrinsicMeasureScope $this$minIntrinsicWidth, final Measurable measurable,
                                          final int height) {
        if (this.getSizeToIntrinsics()) {
            // The result is at least the width from the scaled size, so the child's smaller width
            // cannot under-report the painter.
            final long constraints = this.computeScaledSize(layoututil.DpUtils.constraints(0, height, 7));// 7 is bin of 0b0111
            final int minIntrinsicWidth = measurable.minIntrinsicWidth(height);
            final int minWidth = Constraints.minWidth(constraints);
            return Math.max(minWidth, minIntrinsicWidth);
        }
        return measurable.minIntrinsicWidth(height);
    }

    @Override
    public final int getMinIntrinsicHeight(final IntrinsicMeasureScope $this$minIntrinsicHeight, final Measurable measurable,
                                           final int width) {
        if (this.getSizeToIntrinsics()) {
            // Same lower bound as the min intrinsic width, applied to the height.
            final long constraints = this.computeScaledSize(layoututil.DpUtils.constraints(width, 0, 13));// 13 is bin of 0b1101
            final int minIntrinsicHeight = measurable.minIntrinsicHeight(width);
            final int minHeight = Constraints.minHeight(constraints);
            return Math.max(minHeight, minIntrinsicHeight);
        }
        return measurable.minIntrinsicHeight(width);
    }

    @Override
    public final MeasureResult measure(final MeasureScope $this$measure, final Measurable measurable, final long constraints) {
        // The child is measured with the scaled constraints, and this node takes the child's
        // measured size.
        final Placeable placeable = measurable.measure(this.computeScaledSize(constraints));

        return $this$measure.layout(placeable.width, placeable.height, EmptyMaps.INSTANCE,
                new PlacementBlock(placeable, 8));
    }

    @Override
    public final int getMaxIntrinsicWidth(final IntrinsicMeasureScope $this$maxIntrinsicWidth,
                                          final Measurable measurable, final int height) {
        if (this.getSizeToIntrinsics()) {
            // Same lower bound as the min intrinsic width.
            final long constraints = this.computeScaledSize(layoututil.DpUtils.constraints(0, height, 7));// 7 is bin of 0b0111
            final int maxIntrinsicWidth = measurable.maxIntrinsicWidth(height);
            final int minWidth = Constraints.minWidth(constraints);
            return Math.max(minWidth, maxIntrinsicWidth);
        }
        return measurable.maxIntrinsicWidth(height);
    }

    @Override
    public final int getMaxIntrinsicHeight(final IntrinsicMeasureScope $this$maxIntrinsicHeight, final Measurable measurable,
                                           final int width) {
        if (this.getSizeToIntrinsics()) {
            // Same lower bound as the min intrinsic height.
            long constraints = this.computeScaledSize(
                    layoututil.DpUtils.constraints(width, 0, 13));// 13 is bin of 0b1101
            final int maxIntrinsicHeight = measurable.maxIntrinsicHeight(width);
            final int minHeight = Constraints.minHeight(constraints);
            return Math.max(minHeight, maxIntrinsicHeight);
        }
        return measurable.maxIntrinsicHeight(width);
    }

    @Override
    public final void draw(final DrawScope $this$draw) {
        /*
         * Compute the size of the painter based on the canvas
         */
        final DrawContext drawContext = $this$draw.drawContext;
        final long painterSize = this.painter.getIntrinsicSize();

        // Each axis uses the painter's intrinsic size where it is finite, otherwise the canvas
        // size.
        final long destinationSize = sizes.SizeFactory.create(isWidthFinite(painterSize) ?
                SizeUtils.width(painterSize) :
                SizeUtils.width(drawContext.getSize()), isHeightFinite(painterSize) ?
                SizeUtils.height(painterSize) :
                SizeUtils.height(drawContext.getSize()));

        // An empty canvas gives a zero size and skips the scale factor.
        final long scaledSize = (SizeUtils.width(drawContext.getSize()) == 0.0f ||
                SizeUtils.height(drawContext.getSize()) == 0.0f) ? 0L :
                ScaleFactors.times(destinationSize,
                        this.contentScale.computeScaleFactor(destinationSize, drawContext.getSize()));

        final long alignedPosition = this.alignment.align(
                intsizes.IntSizeUtils.pack(Math.round(SizeUtils.width(scaledSize)), Math.round(SizeUtils.height(scaledSize))),
                intsizes.IntSizeUtils.pack(Math.round(SizeUtils.width(drawContext.getSize())),
                        Math.round(SizeUtils.height(drawContext.getSize()))), $this$draw.getLayoutDirection());
        // The aligned offset packs x in the high 32 bits and y in the low 32. The int casts keep
        // negative offsets signed.
        final float dx = (int) (alignedPosition >> 32);
        final float dy = (int) (alignedPosition & 0xFFFFFFFFL);
        ((Transform) drawContext.transformScope.transform).translate(dx, dy);
        // The finally undoes the translation even if the painter throws, so the children are drawn
        // untranslated.
        try {
            this.painter.draw($this$draw, scaledSize, this.alpha, this.colorFilter);
        } finally {
            ((Transform) drawContext.transformScope.transform).translate(-dx, -dy);
        }

        $this$draw.drawContent(); // always draw children
    }

    @Override
    public final String toString() {
        return "PainterModifier(painter=" + this.painter + ", sizeToIntrinsics=" + this.sizeToIntrinsics +
                ", alignment=" + this.alignment + ", alpha=" + this.alpha + ", colorFilter=" + this.colorFilter + ")";
    }
}
