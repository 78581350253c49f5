package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DialogInvoker implements Function2
{

	public final String title;

	public final String subtitle;

	public final String body;

	public final boolean flag;

	public final Modifier option;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composerObj = (Composer) obj;
		((Number) obj2).getClass();
		// flagsA gets its low bit set before updateChangedFlags; flagsB reaches planCard unchanged.
		int composerinterult = RecomposeScopeImplKt.updateChangedFlags(flagsA | 1);
		SetupScreenKt.planCard(this.title, this.subtitle, this.body, this.flag, this.option, tag, (Composer) composerObj, composerinterult, flagsB);
		return Unit.INSTANCE;
	}

	/**
	 * Parameter names differ from fields: currentCurrency becomes subtitle, currentName the
	 * option, position the tag.
	 */
	public DialogInvoker(String str, String currentCurrency, String str2, boolean z, Modifier currentName, String position, int i, int i2) {
		this.title = str;
		this.subtitle = currentCurrency;
		this.body = str2;
		this.flag = z;
		this.option = currentName;
		this.tag = position;
		this.flagsA = i;
		this.flagsB = i2;
	}

	public final String tag;

	public final int flagsA;

	public final int flagsB;
}
