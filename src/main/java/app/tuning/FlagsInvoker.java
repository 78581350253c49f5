package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlagsInvoker implements Function2
{

	public final int flags;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Number) obj2).intValue();
		// Sets the low bit of flags before passing them through updateChangedFlags to PhaseOverlay with
		// kind.
		int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
		OnboardingScreensKt.PhaseOverlay(kind, (Composer) composer, changedFlags);
		return Unit.INSTANCE;
	}

	public FlagsInvoker(int i, int i2) {
		this.kind = i;
		this.flags = i2;
	}
	public final int kind;
}
