package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.prefs.SpokenLanguage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Mode 0 renders OptionChip and requires value to be a String. Any other mode renders
 * LanguageOption and requires a SpokenLanguage. A mismatch throws in the cast.
 */
public final class SwitchLambda implements Function2 {
   public final int mode;
   public final Object value;
   public final boolean enabled;
   public final Function0 onChange;
   public final Modifier style;

   /**
    * flags is not stored. Both branches always pass V(1).
    */
   public SwitchLambda(Object value, boolean enabled, Function0 onChange, Modifier style, int flags, int mode) {
      this.mode = mode;
      this.value = value;
      this.enabled = enabled;
      this.onChange = onChange;
      this.style = style;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      switch(this.mode) {
      case 0:
         String text = (String)this.value;
         Composer chipComposer = (Composer)composerArg;
         ((Number)changedArg).intValue();
         SetupScreenKt.OptionChip(text, this.enabled, this.onChange, this.style, chipComposer, RecomposeScopeImplKt.updateChangedFlags(1));
         break;
      default:
         SpokenLanguage language = (SpokenLanguage)this.value;
         Composer languageComposer = (Composer)composerArg;
         ((Number)changedArg).intValue();
         OnboardingScreensKt.LanguageOption(language, this.enabled, this.onChange, this.style, languageComposer, RecomposeScopeImplKt.updateChangedFlags(1));
      }

      return Unit.INSTANCE;
   }
}
