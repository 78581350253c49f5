/*
 * Replays SetupScreenKt.ratingSection with a stored enabled flag and changed value, inside the
 * composer passed to invoke.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;


public final class RatingSectionContent implements Function2 {
    public final boolean enabled;
    public final int changed;

    /**
     * The constructor takes changed first and enabled second, the reverse of the field order;
     * swapped arguments do not compile, since the types differ.
     */
    public RatingSectionContent(int changed, boolean enabled) {
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SetupScreenKt.ratingSection(this.enabled, composer, flags);
        return Unit.INSTANCE;
    }
}
