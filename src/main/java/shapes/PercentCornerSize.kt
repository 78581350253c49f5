/*
 * Turns a percentage into a corner radius in pixels, scaled by the shorter side of the shape;
 * construction rejects percents outside 0 to 100, and equality and hashing go by percent alone.
 */
package shapes

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density

/**
 * Corner size given as a percentage of the shape size.
 */
class PercentCornerSize(percent: Float) : CornerSize {
    @JvmField val percent: Float = percent

    init {
        if (percent < 0.0f || percent > 100.0f) {
            throw IllegalArgumentException("The percent should be in the range of [0, 100]")
        }
    }

    override fun toPx(shapeSize: Size, density: Density): Float {
        // For example, 50 percent of a 200 by 80 size gives 0.5 × 80 = 40 px.
        return (this.percent / 100.0f) * shapeSize.minDimension
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PercentCornerSize) {
            return false
        }
        // Float.compare matches Float.hashCode, so equal objects always hash alike.
        return java.lang.Float.compare(this.percent, other.percent) == 0
    }

    override fun hashCode(): Int {
        return java.lang.Float.hashCode(this.percent)
    }

    override fun toString(): String {
        return "CornerSize(size = " + this.percent + "%)"
    }
}
