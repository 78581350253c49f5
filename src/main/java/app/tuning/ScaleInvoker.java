package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScaleInvoker implements Function2
{


	/**
	 * The int argument is ignored; only the scale reaches LoadingIndicator.
	 */
	public ScaleInvoker(int i, float f) {
		this.scale = f;
	}

	public final float scale;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Number) obj2).getClass();
		int i = RecomposeScopeImplKt.updateChangedFlags(1);
		SetupScreenKt.LoadingIndicator(this.scale, (Composer) composer, i);
		return Unit.INSTANCE;
	}
}
