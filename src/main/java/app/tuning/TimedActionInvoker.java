package app.tuning;

public final class TimedActionInvoker implements a9.e_2
{

	public final long time;

	public final String label;

	public final a9.a_2 onConfirm;

	public final a9.a_2 onCancel;

	public final CountdownState source;

	public final int mode;

	@Override
	public final Object invoke(Object composer, Object arg) {
		// The second argument is only cast, never used. The tuning panel gets the captured values,
		// and mode has its low bit set before h0.d_2.V.
		h0.p_2 composerObj = (h0.p_2) composer;
		((Number) arg).getClass();
		int changedFlags = h0.d_2.V(mode | 1);
		SetupScreenKt.showTuningPanel(time, label, source, onConfirm, onCancel, (h0.p_2) composerObj, changedFlags);
		return n8.n_2.a;
	}

	public TimedActionInvoker(long j, String str, CountdownState currentClock, a9.a_2 onConfirm, a9.a_2 onCancel, int i) {
		this.time = j;
		this.label = str;
		this.source = currentClock;
		this.onConfirm = onConfirm;
		this.onCancel = onCancel;
		this.mode = i;
	}

}
