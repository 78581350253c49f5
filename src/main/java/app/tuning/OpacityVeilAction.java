package app.tuning;

public final class OpacityVeilAction implements a9.a_2
{
	public final boolean enabled;

	public final h0.y0_2 stateA;

	public final h0.y0_2 stateB;

	public final h0.y0_2 stateC;

	public OpacityVeilAction(boolean z, h0.y0_2 mutableState, h0.y0_2 mutableState2, h0.y0_2 mutableState3) {
		this.enabled = z;
		this.stateA = mutableState;
		this.stateB = mutableState2;
		this.stateC = mutableState3;
	}

	@Override
	public final Object invoke() {
		// Does nothing when disabled. Otherwise records an Opacity plan against the three states
		// with null as the last argument.
		if (this.enabled) {
			SetupScreenKt.updateTrialState(this.stateA, this.stateB, this.stateC, PlanType.Opacity, null);
		}
		return n8.n_2.a;
	}
}
