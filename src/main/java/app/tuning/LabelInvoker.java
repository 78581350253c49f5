package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabelInvoker implements Function2
{

	public final String subtitle;

	public final boolean enabled;

	public final Function0 onTap;

	public final int mode;

	public final int flags;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composerObj = (Composer) obj;
		((Number) obj2).getClass();
		// mode gets its low bit set and goes through updateChangedFlags; flags reaches ActionSettingItem
		// unchanged. Other arguments keep constructor order.
		int composerinterult = RecomposeScopeImplKt.updateChangedFlags(mode | 1);
		SetupScreenKt.ActionSettingItem(this.label, this.subtitle, this.enabled, this.tag, this.onTap, (Composer) composerObj, composerinterult, flags);
		return Unit.INSTANCE;
	}

	public LabelInvoker(String str, String str2, boolean z, String str3, Function0 function0, int i, int i2) {
		this.label = str;
		this.subtitle = str2;
		this.enabled = z;
		this.tag = str3;
		this.onTap = function0;
		this.mode = i;
		this.flags = i2;
	}

	public final String tag;

	public final String label;
}
