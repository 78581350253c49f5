/*
 * Captures the arguments of the try card (a text with its change callback, active and ready flags,
 * and a modifier) and replays them into drawTryCard when run as a (Composer, changed) function.
 * The changed argument it receives is ignored.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToggleInvoker implements Function2
{

	public final String text;

	public final boolean active;

	public final Modifier modifier;

	public final boolean ready;

	/**
	 * Receives text edits from the card; this class only forwards it.
	 */
	public final Function1 onTextChange;

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		// drawTryCard takes the captured values in constructor order. Only changedBits is altered,
		// with its low bit set before updateChangedFlags.
		int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
		SetupScreenKt.drawTryCard(this.text, this.onTextChange, this.active, this.ready, this.modifier, composer, flags);
		return Unit.INSTANCE;
	}

	public ToggleInvoker(String text, Function1 onTextChange, boolean active, boolean ready, Modifier modifier, int changedBits) {
		this.text = text;
		this.onTextChange = onTextChange;
		this.active = active;
		this.ready = ready;
		this.modifier = modifier;
		this.changedBits = changedBits;
	}

	/**
	 * Captured changed bits; for example, 6 is passed as 7.
	 */
	public final int changedBits;
}
