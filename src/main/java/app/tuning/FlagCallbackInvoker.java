package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments for PromoScreens.AuraCard so the call can be repeated later with a new
 * composer.
 */
public final class FlagCallbackInvoker implements Function2 {
   public final boolean enabled;
   public final Function0 onChange;

   public FlagCallbackInvoker(boolean enabled, Function0 onChange, int flags) {
      this.enabled = enabled;
      this.onChange = onChange;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // The incoming changed value is not forwarded. AuraCard always receives V(7).
      PromoScreens.AuraCard(this.enabled, this.onChange, composer, RecomposeScopeImplKt.updateChangedFlags(7));
      return Unit.INSTANCE;
   }
}
