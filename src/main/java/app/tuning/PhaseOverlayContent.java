package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PhaseOverlayContent implements Function2
{

	public final int flags;

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		// Sets the low bit of flags before passing them through updateChangedFlags to PhaseOverlay with
		// kind.
		int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
		OnboardingScreensKt.PhaseOverlay(kind, composer, changedFlags);
		return Unit.INSTANCE;
	}

	public PhaseOverlayContent(int kind, int flags) {
		this.kind = kind;
		this.flags = flags;
	}
	public final int kind;
}
