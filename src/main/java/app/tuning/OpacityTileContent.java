package app.tuning;

import app.common.UnitValue;
import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import app.functional.Action;
import app.functional.BiFunction;

/**
 * Captures the arguments of TrialStartedDialog so the same call can be replayed against whichever
 * composer is passed in.
 */
public final class OpacityTileContent implements BiFunction {
    public final Action onDismiss;
    public final int titleRes;
    public final int value;
    public final int changed;
    public final int defaults;

    public OpacityTileContent(Action onDismiss, int titleRes, int value, int changed, int defaults) {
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
        UiComposer composer = (UiComposer) obj;
        ((Integer) obj2).getClass();
        int flags = ComposeHelpers.updateChangedFlags(this.changed | 1);
        SetupScreenKt.TrialStartedDialog(this.onDismiss, this.titleRes, this.value, composer, flags, this.defaults);
        return UnitValue.INSTANCE;
    }
}
