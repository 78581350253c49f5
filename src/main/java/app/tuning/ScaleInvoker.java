package app.tuning;

public final class ScaleInvoker implements a9.e_2
{


	/**
	 * The int argument is ignored; only the scale reaches LoadingIndicator.
	 */
	public ScaleInvoker(int i, float f) {
		this.scale = f;
	}

	public final float scale;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		h0.p_2 composer = (h0.p_2) obj;
		((Number) obj2).getClass();
		int i = h0.d_2.V(1);
		SetupScreenKt.LoadingIndicator(this.scale, (h0.p_2) composer, i);
		return n8.n_2.a;
	}
}
