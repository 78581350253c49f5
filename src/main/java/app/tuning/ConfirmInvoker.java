package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfirmInvoker implements Function2
{
	public final boolean enabled;

	public final Function0 onYes;

	public final Function0 onNo;

	public final Modifier option;

	public final int mode;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composerObj = (Composer) obj;
		((Number) obj2).getClass();
		// onYes comes before onNo, as in the constructor. mode has its low bit set before
		// updateChangedFlags.
		int composerinterult = RecomposeScopeImplKt.updateChangedFlags(mode | 1);
		SetupScreenKt.showHealthSection(this.enabled, this.onYes, this.onNo, this.option, (Composer) composerObj, composerinterult);
		return Unit.INSTANCE;
	}

	public ConfirmInvoker(boolean z , Function0 function0 , Function0 function1 , Modifier currentName , int i) {
		this.enabled = z;
		this.onYes = function0;
		this.onNo = function1;
		this.option = currentName;
		this.mode = i;
	}

}
