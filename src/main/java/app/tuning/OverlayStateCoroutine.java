package app.tuning;

import app.sync.UsageStatsSync;

/**
 * Runs one of two one-shot effects chosen by kind. create copies the kind, so a fresh run does the
 * same work.
 */
public final class OverlayStateCoroutine extends t8.i_2 implements a9.e_2
{

	@Override
	public final Object invokeSuspend(Object obj) {
		switch (this.kind) {
			case 0:
				s8.a_2 coroutineSingletons = s8.a_2.COROUTINE_SUSPENDED;
				f5.g_2.L(obj);
				// A null plan records no paywall view.
				PlanType planType = (PlanType) this.state.getValue();
				if (planType != null) {
					UsageStatsSync.INSTANCE.recordPaywallView(planType.name());
					return n8.n_2.a;
				}
				return n8.n_2.a;
			default:
				s8.a_2 coroutineSingletons2 = s8.a_2.COROUTINE_SUSPENDED;
				f5.g_2.L(obj);
				// Kind 1 only writes true and never reads the state, so repeated runs leave it
				// true.
				this.state.setValue(Boolean.TRUE);
				return n8.n_2.a;
		}

	}

	@Override
	public final r8.c_2 create(Object obj, r8.c_2 continuation) {
		switch( this.kind )
		{
			case 0:
				return new OverlayStateCoroutine(this.state, continuation, 0);
			default:
				return new OverlayStateCoroutine(this.state, continuation, 1);
		}
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		switch (this.kind) {
			case 0:
				// Each call builds a new instance through create instead of reusing this one.
				OverlayStateCoroutine overlayStateCoroutine = (OverlayStateCoroutine) create((j9.c0_2) obj, (r8.c_2) obj2);
				n8.n_2 unitValue = n8.n_2.a;
				overlayStateCoroutine.invokeSuspend(unitValue);
				return unitValue;
			default:
				OverlayStateCoroutine overlayStateCoroutine2 = (OverlayStateCoroutine) create((j9.c0_2) obj, (r8.c_2) obj2);
				n8.n_2 unitValue2 = n8.n_2.a;
				overlayStateCoroutine2.invokeSuspend(unitValue2);
				return unitValue2;
		}
	}
	public final int kind;

	public final h0.y0_2 state;

	public OverlayStateCoroutine(h0.y0_2 mutableState, r8.c_2 continuation, int i) {
		super(2, continuation);
		this.kind = i;
		this.state = mutableState;
	}

}
