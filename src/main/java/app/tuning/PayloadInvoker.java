package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.prefs.TuningConfig;

/**
 * The payload type depends on kind: 0 a TuningConfig, 1 a String, otherwise a Modifier. A mismatch
 * fails the cast in invoke.
 */
public final class PayloadInvoker implements Function2
{

	public final Object payload;
	public final boolean flag;
	public final Function0 callback;

	@Override
	public final Object invoke(Object obj , Object obj2)
	{
		Composer composer;
		int flags;

		switch(this.kind)
		{
			case 0:
				composer = (Composer) obj;
				((Integer) obj2).getClass();
				// ScheduleSection gets the fixed value 9; the other kinds use 1.
				flags = RecomposeScopeImplKt.updateChangedFlags( 9 );
				TuningConfig state = (TuningConfig) this.payload;
				Function0 alt = this.callback;
				boolean willFit = this.flag;
				SetupScreenKt.ScheduleSection( state , willFit , alt , (Composer) composer , flags );
				break;
			case 1:
				composer = (Composer) obj;
				((Integer) obj2).getClass();
				flags = RecomposeScopeImplKt.updateChangedFlags(1);
				String str = (String) this.payload;
				boolean willFit1 = this.flag;
				Function0 alt1 = this.callback;
				SetupScreenKt.drawClickableLabel(str, willFit1, alt1, (Composer) composer, flags);
				break;
			default:
				composer = (Composer) obj;
				((Integer) obj2).getClass();
				Modifier option = (Modifier) this.payload;
				boolean willFit2 = this.flag;
				Function0 alt2 = callback;
				// showSetupPrivacy takes the payload (the modifier) first, then the flag and the action.
				SetupScreenKt.showSetupPrivacy( option , willFit2 , alt2 , (Composer) composer , RecomposeScopeImplKt.updateChangedFlags(1));
				break;
		}
		return Unit.INSTANCE;
	}

	/**
	 * The fourth argument i is not stored.
	 */
	public PayloadInvoker(Object payload , boolean bValueX01 , Function0 alt , int i , int i2)
	{
		this.kind = i2;
		this.payload = payload;
		this.flag = bValueX01;
		this.callback = alt;
	}

	/*
	 * Kind 2: the payload is the modifier passed to the privacy section.
	 */
	public PayloadInvoker(int i, Function0 action, Modifier state,boolean flag) {
		this.kind = 2;
		this.flag = flag;
		this.callback = action;
		this.payload = state;
	}
	public final int kind;

}
