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
	public final Object invoke(Object composerArg , Object changedArg)
	{
		Composer composer;
		int flags;

		switch(this.kind)
		{
			case 0:
				composer = (Composer) composerArg;
				// ScheduleSection gets the fixed value 9; the other kinds use 1.
				flags = RecomposeScopeImplKt.updateChangedFlags( 9 );
				TuningConfig config = (TuningConfig) this.payload;
				SetupScreenKt.ScheduleSection( config , this.flag , this.callback , composer , flags );
				break;
			case 1:
				composer = (Composer) composerArg;
				flags = RecomposeScopeImplKt.updateChangedFlags(1);
				String text = (String) this.payload;
				SetupScreenKt.drawClickableLabel(text, this.flag, this.callback, composer, flags);
				break;
			default:
				composer = (Composer) composerArg;
				Modifier modifier = (Modifier) this.payload;
				// showSetupPrivacy takes the payload (the modifier) first, then the flag and the action.
				SetupScreenKt.showSetupPrivacy( modifier , this.flag , this.callback , composer , RecomposeScopeImplKt.updateChangedFlags(1));
				break;
		}
		return Unit.INSTANCE;
	}

	/**
	 * The fourth argument flags is not stored.
	 */
	public PayloadInvoker(Object payload , boolean flag , Function0 callback , int flags , int kind)
	{
		this.kind = kind;
		this.payload = payload;
		this.flag = flag;
		this.callback = callback;
	}

	/*
	 * Kind 2: the payload is the modifier passed to the privacy section.
	 */
	public PayloadInvoker(int flags, Function0 callback, Modifier payload,boolean flag) {
		this.kind = 2;
		this.flag = flag;
		this.callback = callback;
		this.payload = payload;
	}
	public final int kind;

}
