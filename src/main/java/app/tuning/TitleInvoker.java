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

	public final String subtitle;

	public final boolean enabled;

	public final Function0 onTap;

	public final ComposableLambda option;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composerObj = (Composer) obj;
		((Number) obj2).getClass();
		// flagsA gets its low bit set before updateChangedFlags, and flagsB passes through unchanged. The
		// ComposableLambda option goes just before the composer.
		int composerinterult = RecomposeScopeImplKt.updateChangedFlags(flagsA | 1);
		SetupScreenKt.showTitledSection(this.title, this.subtitle, this.enabled, this.flag, this.onTap, (Function2) this.option, (Composer) composerObj, composerinterult, flagsB);
		return Unit.INSTANCE;
	}

	public TitleInvoker(String str , String str2 , boolean z , boolean z2, Function0 function0, ComposableLambda resettable, int i, int i2) {
		this.title = str;
		this.subtitle = str2;
		this.enabled = z;
		this.flag = z2;
		this.onTap = function0;
		this.option = resettable;
		this.flagsA = i;
		this.flagsB = i2;
	}

	public final boolean flag;

	public final int flagsA;

	public final int flagsB;
}
