/*
 * Keeps a single scale value and passes it to SetupScreenKt.LoadingIndicator from invoke, always
 * with updateChangedFlags(1).
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingIndicatorContent implements Function2
{


	/**
	 * The int argument is ignored; only the scale reaches LoadingIndicator.
	 */
	public LoadingIndicatorContent(int flags, float scale) {
		this.scale = scale;
	}

	/**
	 * Read only by invoke.
	 */
	public final float scale;

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		int flags = RecomposeScopeImplKt.updateChangedFlags(1);
		SetupScreenKt.LoadingIndicator(this.scale, composer, flags);
		return Unit.INSTANCE;
	}
}
