package app.sizing;

import units.LayoutDirection;

/**
 * Supplies a density, a packed size and a layout direction.
 */
public interface SizeSource {
    units.Density getSize();
    /**
     * Packed size. UnspecifiedSize returns the value used when no size is known.
     */
    long getPackedSize();
    LayoutDirection getLayoutDirection();
}
