package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.prefs.AccentColor;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.Set;

/**
 * The types of first and second depend on mode. Mode 0 takes AccentColor and Function1, 1 takes
 * String and Function1, 2 takes Set and Function1, 3 takes String and Modifier, and any other value
 * takes Function0 and Function1. A wrong pairing throws ClassCastException.
 */
public final class MultiCaseLambda implements Function2 {
   public final int mode;
   public final Object first;
   public final Object second;

   public MultiCaseLambda(Object first, int flags, int mode, Object second) {
      this.mode = mode;
      this.first = first;
      this.second = second;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int flags;
      switch(this.mode) {
      // Modes 0 to 2 pass updateChangedFlags(49), mode 3 passes updateChangedFlags(1), and the default
      // passes updateChangedFlags(7).
      case 0:
         SetupScreenKt.AccentPicker((AccentColor)this.first, (Function1)this.second, composer, RecomposeScopeImplKt.updateChangedFlags(49));
         break;
      case 1:
         SetupScreenKt.SearchBar((String)this.first, (Function1)this.second, composer, RecomposeScopeImplKt.updateChangedFlags(49));
         break;
      case 2:
         SetupScreenKt.daysOfWeekPicker((Set)this.first, (Function1)this.second, composer, RecomposeScopeImplKt.updateChangedFlags(49));
         break;
      case 3:
         flags = RecomposeScopeImplKt.updateChangedFlags(1);
         SetupScreenKt.HeadingText((String)this.first, (Modifier)this.second, composer, flags);
         break;
      default:
         flags = RecomposeScopeImplKt.updateChangedFlags(7);
         SetupScreenKt.pickerScreen((Function0)this.first, (Function1)this.second, composer, flags);
      }

      return Unit.INSTANCE;
   }
}
