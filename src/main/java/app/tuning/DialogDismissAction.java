package app.tuning;

import app.common.UnitValue;
import app.compose.MutableStateValue;
import app.functional.Action;
import app.prefs.PreviewLambda;
import app.prefs.TuningConfig;
import app.prefs.TuningStore;

/**
 * Kind 1 shows the dialog and, if the hint is unseen, queues a store update. Every other kind
 * hides the dialog and runs the pending action.
 */
public final class DialogDismissAction implements Action {
    public final int kind;
    public final MutableStateValue visible;
    public final MutableStateValue target;

    public DialogDismissAction(MutableStateValue visible, MutableStateValue target, int kind) {
        this.kind = kind;
        this.visible = visible;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.visible.setValue(Boolean.FALSE);
                // The pending action is read and cleared before it is invoked, so it runs at most
                // once even if it re-enters or the dialog is dismissed again.
                MutableStateValue pending = this.target;
                Action action = (Action) pending.getValue();
                pending.setValue(null);
                if (action != null) {
                    action.invoke();
                }
                return UnitValue.INSTANCE;
            }
            case 1: {
                this.visible.setValue(Boolean.TRUE);
                // In this kind, target must hold a TuningConfig. In the other kinds it holds an
                // Action or null.
                if (!((TuningConfig) this.target.getValue()).hintSeen) {
                    TuningStore.update(new PreviewLambda(27));
                }
                return UnitValue.INSTANCE;
            }
            default: {
                this.visible.setValue(Boolean.FALSE);
                MutableStateValue pending = this.target;
                Action action = (Action) pending.getValue();
                pending.setValue(null);
                if (action != null) {
                    action.invoke();
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
