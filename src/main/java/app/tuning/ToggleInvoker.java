package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToggleInvoker implements Function2
{

	public final String name;

	public final boolean enabled;

	public final Modifier option;

	public final boolean flag;

	public final Function1 callback;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composerObj = (Composer) obj;
		((Number) obj2).getClass();
		// drawTryCard takes the captured values in constructor order. Only mode is altered, with
		// its low bit set before updateChangedFlags.
		int composerinterult = RecomposeScopeImplKt.updateChangedFlags(mode | 1);
		SetupScreenKt.drawTryCard(this.name, this.callback, this.enabled, this.flag, this.option, (Composer) composerObj, composerinterult);
		return Unit.INSTANCE;
	}

	public ToggleInvoker(String str, Function1 function1, boolean z, boolean z2, Modifier currentName, int i) {
		this.name = str;
		this.callback = function1;
		this.enabled = z;
		this.flag = z2;
		this.option = currentName;
		this.mode = i;
	}

	public final int mode;
}
