package app.sizing;

import androidx.compose.ui.unit.LayoutDirection;

/**
 * Supplies a density, a packed size and a layout direction.
 */
public interface SizeSource {
    androidx.compose.ui.unit.Density getDensity();
    /**
     * Packed size. UnspecifiedSize returns the value used when no size is known.
     */
    long getPackedSize();
    LayoutDirection getLayoutDirection();
}
