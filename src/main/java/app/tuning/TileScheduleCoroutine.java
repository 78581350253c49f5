package app.tuning;

/**
 * Maps tileName to a plan type and updates the trial state when enabled. onDone runs afterwards
 * whether or not enabled.
 */
public final class TileScheduleCoroutine extends t8.i_2 implements a9.e_2
{
	public final boolean enabled;

	public final h0.y0_2 stateA;

	public final h0.y0_2 stateB;

	public final h0.y0_2 stateC;

	public final String tileName;

	public final a9.a_2 onDone;

	public TileScheduleCoroutine(String string, boolean bl, a9.a_2 function0, h0.y0_2 mutableState, h0.y0_2 mutableState2, h0.y0_2 mutableState3, r8.c_2 continuation) {
		super(2, continuation);
		this.tileName = string;
		this.enabled = bl;
		this.onDone = function0;
		this.stateA = mutableState;
		this.stateB = mutableState2;
		this.stateC = mutableState3;
	}

	@Override
	public final Object invokeSuspend(Object object) {
		s8.a_2 coroutineSingletons = s8.a_2.COROUTINE_SUSPENDED;
		f5.g_2.L(object);
		n8.n_2 unitValue = n8.n_2.a;
		String string = this.tileName;
		// A null name returns before onDone, so the callback is skipped as well.
		if (string == null) {
			return unitValue;
		}
		if (this.enabled) {
			PlanType planType;
			// Any name not listed here falls back to PlanType.General.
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
			// The last argument is always null here.
			SetupScreenKt.updateTrialState(this.stateA, this.stateB, this.stateC, planType, null);
		}
		this.onDone.invoke();
		return unitValue;
	}

	@Override
	public final r8.c_2 create(Object object, r8.c_2 continuation) {
		return new TileScheduleCoroutine(this.tileName, this.enabled, this.onDone, this.stateA, this.stateB, this.stateC, continuation);
	}

	@Override
	public final Object invoke(Object object, Object object2) {
		TileScheduleCoroutine tileScheduleCoroutine = (TileScheduleCoroutine) this.create((j9.c0_2) object, (r8.c_2) object2);
		n8.n_2 unitValue = n8.n_2.a;
		tileScheduleCoroutine.invokeSuspend(unitValue);
		return unitValue;
	}
}
