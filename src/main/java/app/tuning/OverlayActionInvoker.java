package app.tuning;

import app.prefs.SpokenLanguage;

/**
 * Kind 0 draws LanguageStep and any other kind draws LanguageList. Both get the same state and
 * callback, and the third constructor argument is not stored.
 */
public final class OverlayActionInvoker implements a9.e_2
{
	public final a9.c_2 callback;

	public final SpokenLanguage state;


	public OverlayActionInvoker(SpokenLanguage state, a9.c_2 callback, int i, int i2) {
		this.kind = i2;
		this.state = state;
		this.callback = callback;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		h0.p_2 composer = (h0.p_2) obj;
		((Number) obj2).intValue();

		switch( this.kind )
		{
			case 0:
				int stepFlags = h0.d_2.V(1);
				int stepChanged = stepFlags;
				OnboardingScreensKt.LanguageStep( this.state , this.callback , (h0.p_2) composer , stepChanged);
				return n8.n_2.a;
			default:
				int listFlags = h0.d_2.V(1);
				int listChanged = listFlags;
				OnboardingScreensKt.LanguageList(this.state , this.callback , (h0.p_2) composer , listChanged);
				return n8.n_2.a;
		}
	}
	public final int kind;
}
