/*
 * Immutable record of four counts built by SummaryStore from preferences, where apps is the size
 * of the stored app set, not the set itself. It compares and hashes field by field.
 */
package app.prefs;

public final class Summary {
    public final int auto;
    public final int manual;
    public final int screen;
    public final int apps;

    public Summary(final int auto, final int manual, final int screen, final int apps) {
        this.auto = auto;
        this.manual = manual;
        this.screen = screen;
        this.apps = apps;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Summary)) {
            return false;
        }
        final Summary summary = (Summary) other;
        return this.auto == summary.auto && this.manual == summary.manual && this.screen == summary.screen && this.apps == summary.apps;
    }

    @Override
    public final int hashCode() {
        // The chain runs auto, manual, screen, then apps, and Integer.hashCode is the value
        // itself. For example, Summary(1, 2, 3, 4) gives (1*31+2)=33, 33*31+3=1026,
        // 1026*31+4=31810.
        return Integer.hashCode(this.apps) + (((Integer.hashCode(this.auto) * 31 + Integer.hashCode(this.manual)) * 31 + Integer.hashCode(this.screen)) * 31);
    }

    @Override
    public final String toString() {
        return "Summary(auto=" + this.auto + ", manual=" + this.manual + ", screen=" + this.screen + ", apps=" + this.apps + ")";
    }
}
