/*
 * Captures the style choices for the preview panel (size, pill shape, finish, alpha and accent
 * colour) and replays them into PreviewPanel each time it runs as a (Composer, changed) function.
 * It casts the first argument to Composer and ignores the second.
 */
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


	public final PillShape pillShape;

	/**
	 * A float forwarded between the finish style and the accent colour, matching PreviewPanel's
	 * parameter order.
	 */
	public final float alpha;

	public final AccentColor accentColor;

	public final FinishStyle finishStyle;

	/**
	 * The last argument flags is accepted but not stored.
	 */
	public PanelInvoker(int sizeDp , PillShape pillShape , FinishStyle finishStyle , float alpha , AccentColor accentColor , int flags) {
		this.sizeDp = sizeDp;
		this.pillShape = pillShape;
		this.finishStyle = finishStyle;
		this.alpha = alpha;
		this.accentColor = accentColor;
	}

	@Override
	public final Object invoke(Object composerArg , Object changedArg) {
		Composer composer = (Composer) composerArg;
		// Flags come from the fixed value 1, and sizeDp passes straight through to PreviewPanel.
		int flags = RecomposeScopeImplKt.updateChangedFlags(1);
		SetupScreenKt.PreviewPanel(sizeDp, this.pillShape, this.finishStyle, this.alpha, this.accentColor, composer, flags);
		return Unit.INSTANCE;
	}
	/**
	 * Size in dp, set by the constructor and never changed afterwards.
	 */
	public final int sizeDp;
}
