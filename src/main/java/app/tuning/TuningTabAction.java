/*
 * Passes three MutableStates to SetupScreenKt.updateTrialState, with a PlanType picked by kind and
 * null as the final argument. Unlike ConditionalTileAction, it hands over no follow-up action.
 */
package app.tuning;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class TuningTabAction implements Function0 {
    public final int kind;
    public final MutableState label;
    public final MutableState onBuy;
    public final MutableState price;

    public TuningTabAction(MutableState label, MutableState onBuy, MutableState price, int kind) {
        this.kind = kind;
        this.label = label;
        this.onBuy = onBuy;
        this.price = price;
    }

    @Override
    public final Object invoke() {
        // Mapping: 0 gives Opacity, 1 Photo, 2 Decoy, 3 Popups, and any other value Motion.
        switch (this.kind) {
            case 0:
                // The states go in the order label, onBuy, price, matching the constructor.
                SetupScreenKt.updateTrialState(this.label, this.onBuy, this.price, PlanType.Opacity, null);
                break;
            case 1:
                SetupScreenKt.updateTrialState(this.label, this.onBuy, this.price, PlanType.Photo, null);
                break;
            case 2:
                SetupScreenKt.updateTrialState(this.label, this.onBuy, this.price, PlanType.Decoy, null);
                break;
            case 3:
                SetupScreenKt.updateTrialState(this.label, this.onBuy, this.price, PlanType.Popups, null);
                break;
            default:
                SetupScreenKt.updateTrialState(this.label, this.onBuy, this.price, PlanType.Motion, null);
                break;
        }
        return Unit.INSTANCE;
    }
}
