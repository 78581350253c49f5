/*
 * Replays SetupScreenKt.TrialStartedDialog inside the composer given to invoke. It passes a stored
 * dismiss handler, two int ids, and the stored changed and defaults values. The changedArg passed
 * at invoke time is not read.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;


public final class TrialStartedDialogContent implements Function2 {
    public final Function0 onDismiss;
    /**
     * Passed on unchanged together with bodyRes, with no lookup or check here.
     */
    public final int titleRes;
    public final int bodyRes;
    public final int changed;
    public final int defaults;

    public TrialStartedDialogContent(Function0 onDismiss, int titleRes, int bodyRes, int changed, int defaults) {
        this.onDismiss = onDismiss;
        this.titleRes = titleRes;
        this.bodyRes = bodyRes;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Bit 0 of the stored changed value is forced on before the call.
        Composer composer = (Composer) composerArg;
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // defaults goes through unchanged, after the flags.
        SetupScreenKt.TrialStartedDialog(this.onDismiss, this.titleRes, this.bodyRes, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
