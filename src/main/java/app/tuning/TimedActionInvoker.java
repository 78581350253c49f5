/*
 * Captures the arguments of the offer panel (time, price, offer and the confirm and cancel
 * callbacks) and replays them into OfferPanel when run as a (Composer, changed) function. The
 * changed argument it receives is ignored.
 */
package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TimedActionInvoker implements Function2
{

	/**
	 * A long forwarded unchanged as OfferPanel's first argument.
	 */
	public final long time;

	public final String price;

	public final Function0 onConfirm;

	public final Function0 onCancel;

	public final Offer offer;

	/**
	 * Captured changed bits; for example, 8 reaches updateChangedFlags as 9.
	 */
	public final int changedBits;

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		// The tuning panel gets the captured values, and changedBits has its low bit set before
		// updateChangedFlags.
		Composer composer = (Composer) composerArg;
		int changedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
		SetupScreenKt.OfferPanel(time, price, offer, onConfirm, onCancel, composer, changedFlags);
		return Unit.INSTANCE;
	}

	public TimedActionInvoker(long time, String price, Offer offer, Function0 onConfirm, Function0 onCancel, int changedBits) {
		this.time = time;
		this.price = price;
		this.offer = offer;
		this.onConfirm = onConfirm;
		this.onCancel = onCancel;
		this.changedBits = changedBits;
	}

}
