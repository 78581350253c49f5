package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.prefs.SpokenLanguage;

/**
 * Kind 0 draws LanguageStep and any other kind draws LanguageList. Both get the same language and
 * onSelect callback, and the third constructor argument is not stored.
 */
public final class OverlayActionInvoker implements Function2
{
	public final Function1 onSelect;

	public final SpokenLanguage language;


	public OverlayActionInvoker(SpokenLanguage language, Function1 onSelect, int flags, int kind) {
		this.kind = kind;
		this.language = language;
		this.onSelect = onSelect;
	}

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;

		switch( this.kind )
		{
			case 0:
				int stepFlags = RecomposeScopeImplKt.updateChangedFlags(1);
				OnboardingScreensKt.LanguageStep( this.language , this.onSelect , composer , stepFlags);
				return Unit.INSTANCE;
			default:
				int listFlags = RecomposeScopeImplKt.updateChangedFlags(1);
				OnboardingScreensKt.LanguageList(this.language , this.onSelect , composer , listFlags);
				return Unit.INSTANCE;
		}
	}
	public final int kind;
}
