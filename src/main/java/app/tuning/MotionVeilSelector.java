/*
 * Handles a selection index from an option list. It looks up the matching Motion or Decoy entry
 * and stores it in TuningStore through an EnumSettingReducer. When enabled and the choice is not
 * the default entry, it also updates three shared states via updateTrialState with the matching
 * plan type. The store update happens first, whether or not enabled is set.
 */
package app.tuning;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.prefs.Decoy;
import app.prefs.Motion;
import app.prefs.TuningStore;
import query.EnumSettingReducer;

/**
 * Kind 0 indexes Motion entries and any other kind Decoy entries, using the int passed to invoke.
 */
public final class MotionVeilSelector implements Function1
{

	public final MutableState stateB;

	public final MutableState stateC;

	public final MutableState stateA;

	public final boolean enabled;

	public MotionVeilSelector(boolean enabled , MutableState stateA , MutableState stateB , MutableState stateC , int kind) {
		this.kind = kind;
		this.enabled = enabled;
		this.stateA = stateA;
		this.stateB = stateB;
		this.stateC = stateC;
	}

	@Override
	public final Object invoke(Object selected) {
		switch (this.kind) {
			case 0: {
				int index = ((Number) selected).intValue();
				// The index must lie within Motion.getEntries(); otherwise get throws before
				// anything is stored.
				Motion motion = (Motion) Motion.getEntries().get(index);
				TuningStore.INSTANCE.update(new EnumSettingReducer(motion, 8));
				if (!this.enabled) return Unit.INSTANCE;
				// Choosing NORMAL stores the setting but leaves the trial state untouched.
				if (motion == Motion.NORMAL) return Unit.INSTANCE;
				SetupScreenKt.updateTrialState(this.stateA, this.stateB, this.stateC, PlanType.Motion, null);
				return Unit.INSTANCE;
			}
			default: {
				int index = ((Number) selected).intValue();
				// Same lookup against the Decoy entries, with the same index-range requirement.
				Decoy decoy = (Decoy) Decoy.getEntries().get(index);
				TuningStore.INSTANCE.update(new EnumSettingReducer(decoy, 7));
				if (!this.enabled) return Unit.INSTANCE;
				// Choosing None likewise stores the setting and skips the trial update.
				if (decoy == Decoy.None) return Unit.INSTANCE;
				SetupScreenKt.updateTrialState(this.stateA, this.stateB, this.stateC, PlanType.Decoy, null);
				return Unit.INSTANCE;
			}
		}
	}
	public final int kind;
}
