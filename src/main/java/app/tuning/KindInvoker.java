package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class KindInvoker implements Function2
{

	public final int kind;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Number) obj2).getClass();
		int i = RecomposeScopeImplKt.updateChangedFlags(1);
		SetupScreenKt.ShieldToggle(this.kind, (Composer) composer, i);
		return Unit.INSTANCE;
	}

	/**
	 * The second argument is ignored; ShieldToggle always gets flags derived from 1.
	 */
	public KindInvoker(int kind, int i) {
		this.kind = kind;
	}

}
