package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.prefs.AccentColor;
import app.prefs.FinishStyle;
import app.prefs.PillShape;

public final class PanelInvoker implements Function2
{


	public final PillShape holder;

	public final float scale;

	public final AccentColor callback;

	public final FinishStyle holder1;

	/**
	 * The last argument i2 is accepted but not stored.
	 */
	public PanelInvoker(int i , PillShape holder , FinishStyle holder1 , float scale , AccentColor accentColor , int i2) {
		this.kind = i;
		this.holder = holder;
		this.holder1 = holder1;
		this.scale = scale;
		this.callback = accentColor;
	}

	@Override
	public final Object invoke(Object object , Object object2) {
		Composer composer = (Composer) object;
		((Number) object2).intValue();
		// Flags come from the fixed value 1, and kind passes straight through to PreviewPanel.
		int i = RecomposeScopeImplKt.updateChangedFlags(1);
		SetupScreenKt.PreviewPanel(kind, this.holder, this.holder1, this.scale, this.callback, (Composer) composer, i);
		return Unit.INSTANCE;
	}
	public final int kind;
}
