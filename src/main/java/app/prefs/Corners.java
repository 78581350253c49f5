/*
 * Immutable group of four float corner values with value equality, a matching hash and a readable
 * toString.
 */
package app.prefs;

public final class Corners {
    public final float topStart;
    public final float topEnd;
    public final float bottomEnd;
    public final float bottomStart;

    public Corners(final float topStart, final float topEnd, final float bottomEnd, final float bottomStart) {
        this.topStart = topStart;
        this.topEnd = topEnd;
        this.bottomEnd = bottomEnd;
        this.bottomStart = bottomStart;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Corners)) {
            return false;
        }
        final Corners corners = (Corners) other;
        // Float.compare, unlike ==, treats NaN as equal to NaN and 0.0f as different from -0.0f.
        // This matches Float.hashCode, so equal objects always hash alike.
        return Float.compare(this.topStart, corners.topStart) == 0 && Float.compare(this.topEnd, corners.topEnd) == 0 && Float.compare(this.bottomEnd, corners.bottomEnd) == 0 && Float.compare(this.bottomStart, corners.bottomStart) == 0;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain in field order topStart, topEnd, bottomEnd, bottomStart: with
        // field hashes a, b, c, d the result is ((a*31+b)*31+c)*31+d, wrapping silently on int
        // overflow.
        return Float.hashCode(this.bottomStart) + (((Float.hashCode(this.topStart) * 31 + Float.hashCode(this.topEnd)) * 31 + Float.hashCode(this.bottomEnd)) * 31);
    }

    @Override
    public final String toString() {
        return "Corners(topStart=" + this.topStart + ", topEnd=" + this.topEnd + ", bottomEnd=" + this.bottomEnd + ", bottomStart=" + this.bottomStart + ")";
    }
}
