package app.tuning;

public final class KindInvoker implements a9.e_2
{

	public final int kind;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		h0.p_2 composer = (h0.p_2) obj;
		((Number) obj2).getClass();
		int i = h0.d_2.V(1);
		SetupScreenKt.ShieldToggle(this.kind, i, (h0.p_2) composer);
		return n8.n_2.a;
	}

	/**
	 * The second argument is ignored; ShieldToggle always gets flags derived from 1.
	 */
	public KindInvoker(int kind, int i) {
		this.kind = kind;
	}

}
