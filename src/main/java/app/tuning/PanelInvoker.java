package app.tuning;

import app.prefs.AccentColor;
import app.prefs.FinishStyle;
import app.prefs.PillShape;

public final class PanelInvoker implements a9.e_2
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
		h0.p_2 composer = (h0.p_2) object;
		((Number) object2).intValue();
		// Flags come from the fixed value 1, and kind passes straight through to PreviewPanel.
		int i = h0.d_2.V(1);
		SetupScreenKt.PreviewPanel(kind, this.holder, this.holder1, this.scale, this.callback, (h0.p_2) composer, i);
		return n8.n_2.a;
	}
	public final int kind;
}
