/*
 * Resets a MutableState and then runs onRun: kinds 0 and 1 set the state to null, while kind 2 and
 * any other kind set it to false.
 */
package app.tuning;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class ResetAndRunAction implements Function0 {
    public final int kind;
    public final Function0 onRun;
    public final MutableState state;

    public ResetAndRunAction(Function0 onRun, MutableState state, int kind) {
        this.kind = kind;
        this.onRun = onRun;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The reset comes first, so onRun already sees the cleared state, and any value
                // onRun writes into it is kept rather than overwritten.
                this.state.setValue(null);
                this.onRun.invoke();
                break;
            case 1:
                this.state.setValue(null);
                this.onRun.invoke();
                break;
            case 2:
                this.state.setValue(Boolean.FALSE);
                this.onRun.invoke();
                break;
            default:
                this.state.setValue(Boolean.FALSE);
                this.onRun.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
