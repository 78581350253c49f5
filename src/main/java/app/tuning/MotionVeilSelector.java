package app.tuning;

import app.prefs.Decoy;
import app.prefs.Motion;
import app.prefs.TuningStore;
import query.ResultMapper;

/**
 * Kind 0 indexes Motion.ALL and any other kind Decoy.ALL, using the int passed to invoke.
 */
public final class MotionVeilSelector implements a9.c_2
{

	public final h0.y0_2 stateB;

	public final h0.y0_2 stateC;

	public final h0.y0_2 stateA;

	public final boolean enabled;

	public MotionVeilSelector(boolean value , h0.y0_2 mutableState , h0.y0_2 mutableState2 , h0.y0_2 mutableState3 , int i) {
		this.kind = i;
		this.enabled = value;
		this.stateA = mutableState;
		this.stateB = mutableState2;
		this.stateC = mutableState3;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (this.kind) {
			case 0: {
				int index = ((Number) obj).intValue();
				Motion motion = (Motion) Motion.ALL.get(index);
				// The choice is stored even when disabled. The trial state changes only when
				// enabled and the choice is not Normal, or None for decoys.
				TuningStore.update(new ResultMapper(motion, 8));
				if (!this.enabled) return n8.n_2.a;
				if (motion == Motion.Normal) return n8.n_2.a;
				SetupScreenKt.updateTrialState(this.stateA, this.stateB, this.stateC, PlanType.Motion, null);
				return n8.n_2.a;
			}
			default: {
				int index = ((Number) obj).intValue();
				Decoy decoy = (Decoy) Decoy.ALL.get(index);
				TuningStore.update(new ResultMapper(decoy, 7));
				if (!this.enabled) return n8.n_2.a;
				if (decoy == Decoy.None) return n8.n_2.a;
				SetupScreenKt.updateTrialState(this.stateA, this.stateB, this.stateC, PlanType.Decoy, null);
				return n8.n_2.a;
			}
		}
	}
	public final int kind;
}
