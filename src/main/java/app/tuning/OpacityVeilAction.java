/*
 * A no-argument action that, only when enabled, calls updateTrialState on its three shared states
 * with the Opacity plan type; when disabled it just returns Unit.
 */
package app.tuning;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpacityVeilAction implements Function0
{
	public final boolean enabled;

	public final MutableState stateA;

	public final MutableState stateB;

	public final MutableState stateC;

	public OpacityVeilAction(boolean enabled, MutableState stateA, MutableState stateB, MutableState stateC) {
		this.enabled = enabled;
		this.stateA = stateA;
		this.stateB = stateB;
		this.stateC = stateC;
	}

	@Override
	public final Object invoke() {
		if (this.enabled) {
			SetupScreenKt.updateTrialState(this.stateA, this.stateB, this.stateC, PlanType.Opacity, null);
		}
		return Unit.INSTANCE;
	}
}
