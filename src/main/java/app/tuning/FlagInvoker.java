/*
 * Captures the arguments for the arm card composable so it can be re-run as a (Composer, changed)
 * callback. invoke casts the first argument to Composer, ignores the second, builds flags from the
 * stored changedBits and calls drawArmCard.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FlagInvoker implements Function2
{

	public final Modifier modifier;

	public final boolean armed;

	public final boolean ready;

	public final Function1 onToggle;

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		// changedBits gets its low bit set before updateChangedFlags. drawArmCard receives the other
		// values in constructor order.
		int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
		SetupScreenKt.drawArmCard(this.armed, this.ready, this.onToggle, this.modifier, composer, flags);
		return Unit.INSTANCE;
	}

	public FlagInvoker(boolean armed, boolean ready, Function1 onToggle, Modifier modifier, int changedBits)
	{
		this.armed = armed;
		this.ready = ready;
		this.onToggle = onToggle;
		this.modifier = modifier;
		this.changedBits = changedBits;
	}

	/**
	 * Captured changed bits, reused on every invoke; for example, 4 is passed as 5 once the low
	 * bit is forced on.
	 */
	public final int changedBits;
}
