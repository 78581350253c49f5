package app.tuning;

public final class TitleInvoker implements a9.e_2
{

	public final String title;

	public final String subtitle;

	public final boolean enabled;

	public final a9.a_2 onTap;

	public final p0.a_2 option;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		h0.p_2 composerObj = (h0.p_2) obj;
		((Number) obj2).getClass();
		// flagsA gets its low bit set before h0.d_2.V, and flagsB passes through unchanged. The
		// p0.a_2 option goes just before the composer.
		int composerinterult = h0.d_2.V(flagsA | 1);
		SetupScreenKt.showTitledSection(this.title, this.subtitle, this.enabled, this.flag, this.onTap, this.option, (h0.p_2) composerObj, composerinterult, flagsB);
		return n8.n_2.a;
	}

	public TitleInvoker(String str , String str2 , boolean z , boolean z2, a9.a_2 function0, p0.a_2 resettable, int i, int i2) {
		this.title = str;
		this.subtitle = str2;
		this.enabled = z;
		this.flag = z2;
		this.onTap = function0;
		this.option = resettable;
		this.flagsA = i;
		this.flagsB = i2;
	}

	public final boolean flag;

	public final int flagsA;

	public final int flagsB;
}
