/*
 * Holds the arguments of one action setting row and replays them into ActionSettingItem when
 * called as a (Composer, changed) function. The changedArg it receives is ignored, and flags are
 * rebuilt from the stored changed value each time.
 */
package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabelInvoker implements Function2
{

	public final String summary;

	public final boolean enabled;

	public final Function0 onClick;

	/**
	 * Captured changed bits; an even value such as 2 reaches updateChangedFlags as 3.
	 */
	public final int changed;

	/**
	 * Passed as the last argument of ActionSettingItem; nothing in this class alters it.
	 */
	public final int defaults;

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Composer composer = (Composer) composerArg;
		// changed gets its low bit set and goes through updateChangedFlags; defaults reaches
		// ActionSettingItem unchanged. Other arguments keep constructor order.
		int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
		SetupScreenKt.ActionSettingItem(this.title, this.summary, this.enabled, this.trailing, this.onClick, composer, flags, defaults);
		return Unit.INSTANCE;
	}

	public LabelInvoker(String title, String summary, boolean enabled, String trailing, Function0 onClick, int changed, int defaults) {
		this.title = title;
		this.summary = summary;
		this.enabled = enabled;
		this.trailing = trailing;
		this.onClick = onClick;
		this.changed = changed;
		this.defaults = defaults;
	}

	public final String trailing;

	public final String title;
}
