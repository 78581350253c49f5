/*
 * Holds every argument of one plan card and replays them into planCard when invoked as a
 * (Composer, changed) function. The changed argument supplied to invoke is ignored, so each run
 * uses the bits captured at construction.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlanCardContent implements Function2
{

	public final String title;

	public final String subtitle;

	public final String body;

	public final boolean active;

	public final Modifier modifier;

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		// changed gets its low bit set before updateChangedFlags; defaults reaches planCard unchanged.
		int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
		SetupScreenKt.planCard(this.title, this.subtitle, this.body, this.active, this.modifier, tag, composer, flags, defaults);
		return Unit.INSTANCE;
	}

	public PlanCardContent(String title, String subtitle, String body, boolean active, Modifier modifier, String tag, int changed, int defaults) {
		this.title = title;
		this.subtitle = subtitle;
		this.body = body;
		this.active = active;
		this.modifier = modifier;
		this.tag = tag;
		this.changed = changed;
		this.defaults = defaults;
	}

	/**
	 * Forwarded right after the modifier, as planCard's sixth argument.
	 */
	public final String tag;

	/**
	 * Captured changed bits; for example, 0 reaches updateChangedFlags as 1.
	 */
	public final int changed;

	public final int defaults;
}
