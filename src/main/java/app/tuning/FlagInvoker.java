package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FlagInvoker implements Function2
{

	public final Modifier option;

	public final boolean enabled;

	public final boolean flag;

	public final Function1 callback;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composerObj = (Composer) obj;
		((Number) obj2).getClass();
		// mode gets its low bit set before updateChangedFlags. drawArmCard receives the other values in
		// constructor order.
		int composerinterult = RecomposeScopeImplKt.updateChangedFlags(mode | 1);
		SetupScreenKt.drawArmCard(this.enabled, this.flag, this.callback, this.option, (Composer) composerObj, composerinterult);
		return Unit.INSTANCE;
	}

	public FlagInvoker(boolean z, boolean z2, Function1 function1, Modifier currentName, int i)
	{
		this.enabled = z;
		this.flag = z2;
		this.callback = function1;
		this.option = currentName;
		this.mode = i;
	}

	public final int mode;
}
