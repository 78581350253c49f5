package app.tuning;

public final class ConfirmInvoker implements a9.e_2
{
	public final boolean enabled;

	public final a9.a_2 onYes;

	public final a9.a_2 onNo;

	public final t0.o_2 option;

	public final int mode;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		h0.p_2 composerObj = (h0.p_2) obj;
		((Number) obj2).getClass();
		// onYes comes before onNo, as in the constructor. mode has its low bit set before
		// h0.d_2.V.
		int composerinterult = h0.d_2.V(mode | 1);
		SetupScreenKt.showHealthSection(this.enabled, this.onYes, this.onNo, this.option, (h0.p_2) composerObj, composerinterult);
		return n8.n_2.a;
	}

	public ConfirmInvoker(boolean z , a9.a_2 function0 , a9.a_2 function1 , t0.o_2 currentName , int i) {
		this.enabled = z;
		this.onYes = function0;
		this.onNo = function1;
		this.option = currentName;
		this.mode = i;
	}

}
