package app.tuning;

public final class LabelInvoker implements a9.e_2
{

	public final String subtitle;

	public final boolean enabled;

	public final a9.a_2 onTap;

	public final int mode;

	public final int flags;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		h0.p_2 composerObj = (h0.p_2) obj;
		((Number) obj2).getClass();
		// mode gets its low bit set and goes through h0.d_2.V; flags reaches ActionSettingItem
		// unchanged. Other arguments keep constructor order.
		int composerinterult = h0.d_2.V(mode | 1);
		SetupScreenKt.ActionSettingItem(this.label, this.subtitle, this.enabled, this.tag, this.onTap, (h0.p_2) composerObj, composerinterult, flags);
		return n8.n_2.a;
	}

	public LabelInvoker(String str, String str2, boolean z, String str3, a9.a_2 function0, int i, int i2) {
		this.label = str;
		this.subtitle = str2;
		this.enabled = z;
		this.tag = str3;
		this.onTap = function0;
		this.mode = i;
		this.flags = i2;
	}

	public final String tag;

	public final String label;
}
