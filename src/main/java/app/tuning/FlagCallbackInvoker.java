/*
 * Replays PromoScreens.AuraCard with a captured installed flag and click handler when invoked with
 * a Composer, and returns Unit. The constructor's flags argument is not stored.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlagCallbackInvoker implements Function2 {
   public final boolean installed;
   public final Function0 onClick;

   public FlagCallbackInvoker(boolean installed, Function0 onClick, int flags) {
      this.installed = installed;
      // onClick is handed to AuraCard as it is and is never called here.
      this.onClick = onClick;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // The incoming changed value is not forwarded. AuraCard always receives updateChangedFlags(7).
      PromoScreens.AuraCard(this.installed, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(7));
      return Unit.INSTANCE;
   }
}
