/*
 * Holds the arguments of a titled section, including its inner content lambda, and replays them
 * into showTitledSection when invoked as a (Composer, changed) function. It ignores the changed
 * argument it receives and builds flags from the captured bits instead.
 */
package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TitleInvoker implements Function2
{

	public final String title;

	public final String value;

	public final boolean locked;

	public final Function0 onClick;

	/**
	 * Body drawn inside the section, handed over to showTitledSection as a Function2.
	 */
	public final ComposableLambda content;

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		// changed gets its low bit set before updateChangedFlags, and defaults passes through
		// unchanged. The ComposableLambda content goes just before the composer.
		int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
		SetupScreenKt.showTitledSection(this.title, this.value, this.locked, this.pro, this.onClick, (Function2) this.content, composer, flags, defaults);
		return Unit.INSTANCE;
	}

	public TitleInvoker(String title , String value , boolean locked , boolean pro, Function0 onClick, ComposableLambda content, int changed, int defaults) {
		this.title = title;
		this.value = value;
		this.locked = locked;
		this.pro = pro;
		this.onClick = onClick;
		this.content = content;
		this.changed = changed;
		this.defaults = defaults;
	}

	/**
	 * Forwarded after locked and before onClick.
	 */
	public final boolean pro;

	/**
	 * Captured changed bits; for example, 16 reaches updateChangedFlags as 17.
	 */
	public final int changed;

	/**
	 * Passed as showTitledSection's last argument without change.
	 */
	public final int defaults;
}
