/*
 * Renders a selectable option, choosing by mode between a text chip and a language entry, and
 * passes the captured selected flag, click handler and modifier through unchanged. Mode 0 calls
 * SetupScreenKt.OptionChip with value as a String. Any other mode calls
 * OnboardingScreensKt.LanguageOption with value as a SpokenLanguage.
 */
package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.prefs.SpokenLanguage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwitchLambda implements Function2 {
   public final int mode;
   public final Object value;
   public final boolean selected;
   public final Function0 onClick;
   public final Modifier modifier;

   /**
    * flags is not stored. Both branches always pass updateChangedFlags(1).
    */
   public SwitchLambda(Object value, boolean selected, Function0 onClick, Modifier modifier, int flags, int mode) {
      this.mode = mode;
      this.value = value;
      this.selected = selected;
      this.onClick = onClick;
      this.modifier = modifier;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      switch(this.mode) {
      case 0:
         // value is typed Object so one class can serve both branches. If the mode does not match
         // the runtime type of value, this cast or the SpokenLanguage cast below throws
         // ClassCastException.
         String text = (String)this.value;
         Composer chipComposer = (Composer)composerArg;
         SetupScreenKt.OptionChip(text, this.selected, this.onClick, this.modifier, chipComposer, RecomposeScopeImplKt.updateChangedFlags(1));
         break;
      default:
         SpokenLanguage language = (SpokenLanguage)this.value;
         Composer languageComposer = (Composer)composerArg;
         OnboardingScreensKt.LanguageOption(language, this.selected, this.onClick, this.modifier, languageComposer, RecomposeScopeImplKt.updateChangedFlags(1));
      }

      return Unit.INSTANCE;
   }
}
