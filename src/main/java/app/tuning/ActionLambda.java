package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
   public final boolean enabled;
   public final Function0 onClick;
   public final Modifier style;
   public final int changedBits;

   /**
    * changedBits comes first and enabled last here, unlike the field order.
    */
   public ActionLambda(int changedBits, Function0 onClick, Modifier style, boolean enabled) {
      this.enabled = enabled;
      this.onClick = onClick;
      this.style = style;
      this.changedBits = changedBits;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // SpinButton takes flags first and enabled last. changedBits gets its low bit set, so 4
      // becomes 5.
      PromoScreens.SpinButton(this.enabled, this.onClick, this.style, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), 0);
      return Unit.INSTANCE;
   }
}
