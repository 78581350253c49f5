/*
 * Drives a dialog's visibility flag, held in a MutableState. Kind 1 opens the dialog and may
 * record a store update through TuningStore. Kind 0 and every other kind close it and then run,
 * once, the action waiting in target.
 */
package app.tuning;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.prefs.PreviewLambda;
import app.prefs.TuningConfig;
import app.prefs.TuningStore;

public final class DialogDismissAction implements Function0 {
    public final int kind;
    public final MutableState visible;
    public final MutableState target;

    public DialogDismissAction(MutableState visible, MutableState target, int kind) {
        this.kind = kind;
        this.visible = visible;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.visible.setValue(Boolean.FALSE);
                MutableState pending = this.target;
                // The pending action is cleared before it runs, so an action that stores a new
                // pending action in target keeps it instead of having it wiped. A second call then
                // finds null and runs nothing.
                Function0 action = (Function0) pending.getValue();
                pending.setValue(null);
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                this.visible.setValue(Boolean.TRUE);
                // In this kind, target must hold a TuningConfig. In the other kinds it holds an
                // Function0 or null.
                if (!((TuningConfig) this.target.getValue()).norlatroSeen) {
                    TuningStore.INSTANCE.update(new PreviewLambda(27));
                }
                return Unit.INSTANCE;
            }
            default: {
                this.visible.setValue(Boolean.FALSE);
                MutableState pending = this.target;
                Function0 action = (Function0) pending.getValue();
                pending.setValue(null);
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
