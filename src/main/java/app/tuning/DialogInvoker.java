package app.tuning;

public final class DialogInvoker implements a9.e_2
{

	public final String title;

	public final String subtitle;

	public final String body;

	public final boolean flag;

	public final t0.o_2 option;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		h0.p_2 composerObj = (h0.p_2) obj;
		((Number) obj2).getClass();
		// flagsA gets its low bit set before h0.d_2.V; flagsB reaches planCard unchanged.
		int composerinterult = h0.d_2.V(flagsA | 1);
		SetupScreenKt.planCard(this.title, this.subtitle, this.body, this.flag, this.option, tag, (h0.p_2) composerObj, composerinterult, flagsB);
		return n8.n_2.a;
	}

	/**
	 * Parameter names differ from fields: currentCurrency becomes subtitle, currentName the
	 * option, position the tag.
	 */
	public DialogInvoker(String str, String currentCurrency, String str2, boolean z, t0.o_2 currentName, String position, int i, int i2) {
		this.title = str;
		this.subtitle = currentCurrency;
		this.body = str2;
		this.flag = z;
		this.option = currentName;
		this.tag = position;
		this.flagsA = i;
		this.flagsB = i2;
	}

	public final String tag;

	public final int flagsA;

	public final int flagsB;
}
