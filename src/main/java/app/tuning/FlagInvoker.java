package app.tuning;

public final class FlagInvoker implements a9.e_2
{

	public final t0.o_2 option;

	public final boolean enabled;

	public final boolean flag;

	public final a9.c_2 callback;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		h0.p_2 composerObj = (h0.p_2) obj;
		((Number) obj2).getClass();
		// mode gets its low bit set before h0.d_2.V. drawArmCard receives the other values in
		// constructor order.
		int composerinterult = h0.d_2.V(mode | 1);
		SetupScreenKt.drawArmCard(this.enabled, this.flag, this.callback, this.option, (h0.p_2) composerObj, composerinterult);
		return n8.n_2.a;
	}

	public FlagInvoker(boolean z, boolean z2, a9.c_2 function1, t0.o_2 currentName, int i)
	{
		this.enabled = z;
		this.flag = z2;
		this.callback = function1;
		this.option = currentName;
		this.mode = i;
	}

	public final int mode;
}
