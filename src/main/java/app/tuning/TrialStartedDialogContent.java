package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;


/**
 * Captures the arguments of TrialStartedDialog so the same call can be replayed against whichever
 * composer is passed in.
 */
public final class OpacityTileContent implements Function2 {
    public final Function0 onDismiss;
    public final int titleRes;
    public final int value;
    public final int changed;
    public final int defaults;

    public OpacityTileContent(Function0 onDismiss, int titleRes, int value, int changed, int defaults) {
        this.onDismiss = onDismiss;
        this.titleRes = titleRes;
        this.value = value;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer and is otherwise ignored. Bit 0 of the
        // stored changed value is forced on before the call.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SetupScreenKt.TrialStartedDialog(this.onDismiss, this.titleRes, this.value, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
