package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TimedActionInvoker implements Function2
{

	public final long time;

	public final String label;

	public final Function0 onConfirm;

	public final Function0 onCancel;

	public final Offer source;

	public final int mode;

	@Override
	public final Object invoke(Object composer, Object arg) {
		// The second argument is only cast, never used. The tuning panel gets the captured values,
		// and mode has its low bit set before updateChangedFlags.
		Composer composerObj = (Composer) composer;
		((Number) arg).getClass();
		int changedFlags = RecomposeScopeImplKt.updateChangedFlags(mode | 1);
		SetupScreenKt.showTuningPanel(time, label, source, onConfirm, onCancel, (Composer) composerObj, changedFlags);
		return Unit.INSTANCE;
	}

	public TimedActionInvoker(long j, String str, Offer currentClock, Function0 onConfirm, Function0 onCancel, int i) {
		this.time = j;
		this.label = str;
		this.source = currentClock;
		this.onConfirm = onConfirm;
		this.onCancel = onCancel;
		this.mode = i;
	}

}
