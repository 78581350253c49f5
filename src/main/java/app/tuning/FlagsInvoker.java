package app.tuning;

public final class FlagsInvoker implements a9.e_2
{

	public final int flags;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		h0.p_2 composer = (h0.p_2) obj;
		((Number) obj2).intValue();
		// Sets the low bit of flags before passing them through h0.d_2.V to PhaseOverlay with
		// kind.
		int changedFlags = h0.d_2.V(flags | 1);
		OnboardingScreensKt.PhaseOverlay(kind, changedFlags, (h0.p_2) composer);
		return n8.n_2.a;
	}

	public FlagsInvoker(int i, int i2) {
		this.kind = i;
		this.flags = i2;
	}
	public final int kind;
}
