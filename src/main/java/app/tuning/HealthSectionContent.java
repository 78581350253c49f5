/*
 * Keeps the arguments of SetupScreenKt.showHealthSection together with the caller's change bits,
 * and invoke replays that call on the Composer it is given.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HealthSectionContent implements Function2
{
	public final boolean unrestricted;

	public final Function0 onFix;

	public final Function0 onHelp;

	public final Modifier modifier;

	/**
	 * Kept so the replayed flags come from the caller's bits instead of a fixed value.
	 */
	public final int changedBits;

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		// The second invoke argument is ignored, and a first argument that is not a Composer
		// throws ClassCastException.
		Composer composer = (Composer) composerArg;
		// onFix comes before onHelp, as in the constructor. changedBits has its low bit set before
		// updateChangedFlags.
		int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
		SetupScreenKt.showHealthSection(this.unrestricted, this.onFix, this.onHelp, this.modifier, composer, flags);
		return Unit.INSTANCE;
	}

	public HealthSectionContent(boolean unrestricted , Function0 onFix , Function0 onHelp , Modifier modifier , int changedBits) {
		this.unrestricted = unrestricted;
		this.onFix = onFix;
		this.onHelp = onHelp;
		this.modifier = modifier;
		this.changedBits = changedBits;
	}

}
