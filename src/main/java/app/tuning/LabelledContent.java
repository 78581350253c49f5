package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;


/**
 * Captures the arguments of CountItem so the same call can be replayed against whichever composer
 * is passed in.
 */
public final class LabelledContent implements Function2 {
    public final int resId;
    public final String label;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    public LabelledContent(int resId, String label, boolean enabled, int changed, int defaults) {
        this.resId = resId;
        this.label = label;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer and is otherwise unused. Bit 0 of changed
        // is forced on, and defaults is passed unchanged.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SetupScreenKt.CountItem(this.resId, this.label, this.enabled, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
