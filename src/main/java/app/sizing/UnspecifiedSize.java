/*
 * Single shared SizeSource that returns fixed values: density and font scale of 1, a constant
 * packed size and left-to-right layout direction.
 */
package app.sizing;

import androidx.compose.ui.unit.LayoutDirection;

public final class UnspecifiedSize implements SizeSource {
    public static final UnspecifiedSize INSTANCE = new UnspecifiedSize();
    /**
     * This is created once at class load, so every getDensity call returns the same instance.
     */
    public static final androidx.compose.ui.unit.Density UNIT_DENSITY = androidx.compose.ui.unit.DensityKt.Density(1.0f, 1.0f);

    @Override
    public final androidx.compose.ui.unit.Density getDensity() {
        return UNIT_DENSITY;
    }

    @Override
    public final long getPackedSize() {
        return 9205357640488583168L;
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        return LayoutDirection.Ltr;
    }
}
