/*
 * Replays one of two composables, chosen by the constructor that built it: WelcomeStep for an
 * OnboardingStep, OfferLine for an Offer. The int value plays a different role in each.
 */
package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;


public final class TuningRouteContent implements Function2 {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The flags argument is dropped: kind 0 always uses updateChangedFlags(1) and passes value to
     * WelcomeStep as its second argument.
     */
    public TuningRouteContent(OnboardingStep step, int value, int flags) {
        this.kind = 0;
        this.target = step;
        this.value = value;
    }

    public TuningRouteContent(Offer offer, int value) {
        this.kind = 1;
        this.target = offer;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                OnboardingStep step = (OnboardingStep) this.target;
                Composer composer = (Composer) composerArg;
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                OnboardingScreensKt.WelcomeStep(step, this.value, composer, flags);
                break;
            }
            default: {
                Offer offer = (Offer) this.target;
                Composer composer = (Composer) composerArg;
                // Here value serves as the changed value, so 6 becomes 6|1 = 7 before
                // updateChangedFlags.
                SetupScreenKt.OfferLine(offer, composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
