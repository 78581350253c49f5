package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.prefs.SpokenLanguage;

/**
 * Kind 0 draws LanguageStep and any other kind draws LanguageList. Both get the same state and
 * callback, and the third constructor argument is not stored.
 */
public final class OverlayActionInvoker implements Function2
{
	public final Function1 callback;

	public final SpokenLanguage state;


	public OverlayActionInvoker(SpokenLanguage state, Function1 callback, int i, int i2) {
		this.kind = i2;
		this.state = state;
		this.callback = callback;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Number) obj2).intValue();

		switch( this.kind )
		{
			case 0:
				int stepFlags = RecomposeScopeImplKt.updateChangedFlags(1);
				int stepChanged = stepFlags;
				OnboardingScreensKt.LanguageStep( this.state , this.callback , (Composer) composer , stepChanged);
				return Unit.INSTANCE;
			default:
				int listFlags = RecomposeScopeImplKt.updateChangedFlags(1);
				int listChanged = listFlags;
				OnboardingScreensKt.LanguageList(this.state , this.callback , (Composer) composer , listChanged);
				return Unit.INSTANCE;
		}
	}
	public final int kind;
}
