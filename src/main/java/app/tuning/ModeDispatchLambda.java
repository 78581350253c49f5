/*
 * Picks one of six screens that each take a single callback, based on the mode fixed at
 * construction. It renders that screen with the given Composer and passes onAction to it. Mode 0
 * is LookSettingsContent, 1 is OnboardingPager, 2 is LanguageSetupScreen, 3 is AuraInstallDialog
 * and 4 is PlayStoreLink.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ModeDispatchLambda implements Function2 {
   public final int mode;
   public final Function0 onAction;

   /**
    * flags is accepted but dropped. Each screen gets a fixed flags value chosen per mode inside
    * invoke, and changedArg is ignored.
    */
   public ModeDispatchLambda(int flags, int mode, Function0 onAction) {
      this.mode = mode;
      this.onAction = onAction;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int flags;
      switch(this.mode) {
      case 0:
         // Modes 0 to 3 pass updateChangedFlags(7). Mode 4 and the default pass
         // updateChangedFlags(1).
         flags = RecomposeScopeImplKt.updateChangedFlags(7);
         SetupScreenKt.LookSettingsContent(this.onAction, composer, flags);
         break;
      case 1:
         flags = RecomposeScopeImplKt.updateChangedFlags(7);
         OnboardingScreensKt.OnboardingPager(this.onAction, composer, flags);
         break;
      case 2:
         flags = RecomposeScopeImplKt.updateChangedFlags(7);
         OnboardingScreensKt.LanguageSetupScreen(this.onAction, composer, flags);
         break;
      case 3:
         flags = RecomposeScopeImplKt.updateChangedFlags(7);
         PromoScreens.AuraInstallDialog(this.onAction, composer, flags);
         break;
      case 4:
         flags = RecomposeScopeImplKt.updateChangedFlags(1);
         PromoScreens.PlayStoreLink(this.onAction, composer, flags);
         break;
      // Any mode outside 0 to 4, negative values included, falls through to LuckyCard. An unknown
      // mode therefore renders that card instead of failing.
      default:
         flags = RecomposeScopeImplKt.updateChangedFlags(1);
         PromoScreens.LuckyCard(this.onAction, composer, flags);
      }

      return Unit.INSTANCE;
   }
}
