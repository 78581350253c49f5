/*
 * Captures the plan, price, offer, footnote and the buy and dismiss callbacks for
 * SetupScreenKt.paywallLoopScreen, and invoke replays that call on the Composer it receives.
 */
package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays SetupScreenKt.paywallLoopScreen with the captured row values.
 */
public final class PaywallLoopContent implements Function2 {
   public final String footnote;
   public final Function0 onBuy;
   public final Function0 onDismiss;
   public final Offer offer;
   public final String price;
   public final PlanType plan;
   /**
    * Caller's change bits, kept so invoke derives its flags from them instead of a fixed value.
    */
   public final int changedBits;

   /**
    * Parameters run in the same order as the paywallLoopScreen call in invoke, not the order the
    * fields are declared in.
    */
   public PaywallLoopContent(PlanType plan, String price, Offer offer, String footnote, Function0 onBuy, Function0 onDismiss, int changedBits) {
      this.plan = plan;
      this.price = price;
      this.offer = offer;
      this.footnote = footnote;
      this.onBuy = onBuy;
      this.onDismiss = onDismiss;
      this.changedBits = changedBits;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      // The second invoke argument is never read, and a first argument that is not a Composer
      // throws ClassCastException.
      Composer composer = (Composer)composerArg;
      // changedBits is ORed with 1 before updateChangedFlags. For example, 0 becomes 1.
      SetupScreenKt.paywallLoopScreen(this.plan, this.price, this.offer, this.footnote, this.onBuy, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
      return Unit.INSTANCE;
   }
}
