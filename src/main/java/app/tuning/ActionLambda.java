package app.tuning;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
   public final boolean enabled;
   public final Function0 onClick;
   public final t0.o_2 style;
   public final int changedBits;

   /**
    * changedBits comes first and enabled last here, unlike the field order.
    */
   public ActionLambda(int changedBits, Function0 onClick, t0.o_2 style, boolean enabled) {
      this.enabled = enabled;
      this.onClick = onClick;
      this.style = style;
      this.changedBits = changedBits;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      h0.p_2 composer = (h0.p_2)composerArg;
      ((Number)changedArg).intValue();
      // SpinButton takes flags first and enabled last. changedBits gets its low bit set, so 4
      // becomes 5.
      PromoScreens.SpinButton(h0.d_2.V(this.changedBits | 1), this.onClick, composer, this.style, this.enabled);
      return Unit.INSTANCE;
   }
}
