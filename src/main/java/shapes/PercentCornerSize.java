package shapes;

import geometry.SizeUtils;

/**
 * Corner size given as a percentage of the shape size.
 */
public final class PercentCornerSize implements CornerSize {
    public final float percent;

    public PercentCornerSize(final float size) {
        this.percent = size;
        // Bounds are inclusive, so 0 and 100 are both accepted.
        if (size < 0.0f || size > 100.0f) {
            throw new IllegalArgumentException("The percent should be in the range of [0, 100]");
        }
    }

    @Override
    public final float toPx(final long shapeSize, final units.Density density) {
        // Example: 50% of a 200×100 shape is 0.5 × 100 = 50 px. Density is not used.
        return (this.percent / 100.0f) * SizeUtils.minDimension(shapeSize);
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PercentCornerSize)) {
            return false;
        }
        // Float.compare matches Float.hashCode, so NaN equals NaN.
        return Float.compare(this.percent, ((PercentCornerSize) other).percent) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.percent);
    }

    @Override
    public final String toString() {
        return "CornerSize(size = " + this.percent + "%)";
    }
}
