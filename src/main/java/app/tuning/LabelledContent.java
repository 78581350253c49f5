/*
 * Holds the arguments of SetupScreenKt.CountItem and replays that call, as a two-argument function
 * of composer and changed value, with the composer it is given.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;


public final class LabelledContent implements Function2 {
    public final int count;
    public final String label;
    public final boolean bulletChar;
    public final int changed;
    public final int defaults;

    public LabelledContent(int count, String label, boolean bulletChar, int changed, int defaults) {
        this.count = count;
        this.label = label;
        this.bulletChar = bulletChar;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Bit 0 of changed is forced on, and defaults is passed unchanged.
        Composer composer = (Composer) composerArg;
        // The changed value passed in at call time is ignored and only the stored one counts, so a
        // stored 4 becomes updateChangedFlags(5).
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SetupScreenKt.CountItem(this.count, this.label, this.bulletChar, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
