package app.tuning;

public final class ToggleInvoker implements a9.e_2
{

	public final String name;

	public final boolean enabled;

	public final t0.o_2 option;

	public final boolean flag;

	public final a9.c_2 callback;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		h0.p_2 composerObj = (h0.p_2) obj;
		((Number) obj2).getClass();
		// drawTryCard takes the captured values in constructor order. Only mode is altered, with
		// its low bit set before h0.d_2.V.
		int composerinterult = h0.d_2.V(mode | 1);
		SetupScreenKt.drawTryCard(this.name, this.callback, this.enabled, this.flag, this.option, (h0.p_2) composerObj, composerinterult);
		return n8.n_2.a;
	}

	public ToggleInvoker(String str, a9.c_2 function1, boolean z, boolean z2, t0.o_2 currentName, int i) {
		this.name = str;
		this.callback = function1;
		this.enabled = z;
		this.flag = z2;
		this.option = currentName;
		this.mode = i;
	}

	public final int mode;
}
