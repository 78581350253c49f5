package app.tuning;

import app.prefs.TuningConfig;

/**
 * The payload type depends on kind: 0 a TuningConfig, 1 a String, otherwise a t0.o_2. A mismatch
 * fails the cast in invoke.
 */
public final class PayloadInvoker implements a9.e_2
{

	public final Object payload;
	public final boolean flag;
	public final a9.a_2 callback;

	@Override
	public final Object invoke(Object obj , Object obj2)
	{
		h0.p_2 composer;
		int flags;

		switch(this.kind)
		{
			case 0:
				composer = (h0.p_2) obj;
				((Integer) obj2).getClass();
				// ScheduleSection gets the fixed value 9; the other kinds use 1.
				flags = h0.d_2.V( 9 );
				TuningConfig state = (TuningConfig) this.payload;
				a9.a_2 alt = this.callback;
				boolean willFit = this.flag;
				SetupScreenKt.ScheduleSection( state , willFit , alt , (h0.p_2) composer , flags );
				break;
			case 1:
				composer = (h0.p_2) obj;
				((Integer) obj2).getClass();
				flags = h0.d_2.V(1);
				String str = (String) this.payload;
				boolean willFit1 = this.flag;
				a9.a_2 alt1 = this.callback;
				SetupScreenKt.drawClickableLabel(str, willFit1, alt1, (h0.p_2) composer, flags);
				break;
			default:
				composer = (h0.p_2) obj;
				((Integer) obj2).getClass();
				t0.o_2 option = (t0.o_2) this.payload;
				boolean willFit2 = this.flag;
				a9.a_2 alt2 = callback;
				// showSetupPrivacy takes the flags first and the payload after the composer.
				SetupScreenKt.showSetupPrivacy( h0.d_2.V(1) , alt2 , (h0.p_2) composer , option , willFit2);
				break;
		}
		return n8.n_2.a;
	}

	/**
	 * The fourth argument i is not stored.
	 */
	public PayloadInvoker(Object payload , boolean bValueX01 , a9.a_2 alt , int i , int i2)
	{
		this.kind = i2;
		this.payload = payload;
		this.flag = bValueX01;
		this.callback = alt;
	}

	/*
	 * Kind 2: the payload is the modifier passed to the privacy section.
	 */
	public PayloadInvoker(int i, a9.a_2 action, t0.o_2 state,boolean flag) {
		this.kind = 2;
		this.flag = flag;
		this.callback = action;
		this.payload = state;
	}
	public final int kind;

}
