/*
 * Holds a kind so a ShieldStateMark call can be rerun later as a two-argument function. invoke
 * casts its first argument to Composer and never reads the second.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShieldStateMarkContent implements Function2
{

	public final int kind;

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		// The flags are derived from the constant 1 alone, so a replay does not depend on any
		// caller's changed value.
		int flags = RecomposeScopeImplKt.updateChangedFlags(1);
		SetupScreenKt.ShieldStateMark(this.kind, composer, flags);
		return Unit.INSTANCE;
	}

	/**
	 * The second argument is ignored; ShieldStateMark always gets flags derived from 1.
	 */
	public ShieldStateMarkContent(int kind, int flags) {
		this.kind = kind;
	}

}
