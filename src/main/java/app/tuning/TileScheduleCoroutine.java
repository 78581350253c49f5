/*
 * A coroutine that maps a tile or feature name to a PlanType, updates the three shared trial
 * states with it when enabled, and then calls onDone. invoke follows the suspend-lambda pattern:
 * create copies every captured value into a new instance for the completion, and invokeSuspend
 * runs straight through with Unit.
 */
package app.tuning;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TileScheduleCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
	/**
	 * When false, no plan type is chosen or applied, but a non-null name still leads to onDone.
	 */
	public final boolean enabled;

	public final MutableState stateA;

	public final MutableState stateB;

	public final MutableState stateC;

	public final String tileName;

	public final Function0 onDone;

	public TileScheduleCoroutine(String tileName, boolean enabled, Function0 onDone, MutableState stateA, MutableState stateB, MutableState stateC, Continuation continuation) {
		super(2, continuation);
		this.tileName = tileName;
		this.enabled = enabled;
		this.onDone = onDone;
		this.stateA = stateA;
		this.stateB = stateB;
		this.stateC = stateC;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		Unit unitValue = Unit.INSTANCE;
		String string = this.tileName;
		// A null name returns before onDone, so the callback runs only when a name is present.
		if (string == null) {
			return unitValue;
		}
		if (this.enabled) {
			PlanType planType;
			// Each known name maps to its own plan type; any other string, for example "widget",
			// falls back to General.
			switch (string) {
				case "arm_tile": {
					planType = PlanType.Tile;
					break;
				}
				case "schedule": {
					planType = PlanType.Schedule;
					break;
				}
				case "screen_veil_daily": {
					planType = PlanType.ScreenVeilDaily;
					break;
				}
				case "screen_veil": {
					planType = PlanType.ScreenVeil;
					break;
				}
				case "boot": {
					planType = PlanType.Boot;
					break;
				}
				case "skip": {
					planType = PlanType.Skip;
					break;
				}
				case "auto_veil": {
					planType = PlanType.AutoVeil;
						break;

				}
				default: {
					planType = PlanType.General;
					break;
				}
			}
			// Applied once with the chosen type and a null last argument.
			SetupScreenKt.updateTrialState(this.stateA, this.stateB, this.stateC, planType, null);
		}
		// Runs after the trial update when enabled, and also runs alone when not.
		this.onDone.invoke();
		return unitValue;
	}

	@Override
	public final Continuation create(Object value, Continuation continuation) {
		// The value argument is not used; only the captured fields and the new continuation carry
		// over.
		return new TileScheduleCoroutine(this.tileName, this.enabled, this.onDone, this.stateA, this.stateB, this.stateC, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		TileScheduleCoroutine tileScheduleCoroutine = (TileScheduleCoroutine) this.create((CoroutineScope) scope, (Continuation) completion);
		Unit unitValue = Unit.INSTANCE;
		tileScheduleCoroutine.invokeSuspend(unitValue);
		return unitValue;
	}
}
