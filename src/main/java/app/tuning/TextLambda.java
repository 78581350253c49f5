/*
 * Draws a captured string as one of two text composables selected by mode, using the given
 * Composer and returning Unit.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Mode 0 shows showSectionLabel with updateChangedFlags(1). Any other mode shows showBodyText with
 * updateChangedFlags(49). flags is not stored.
 */
public final class TextLambda implements Function2 {
   public final int mode;
   public final String text;

   public TextLambda(String text, int flags, int mode) {
      this.mode = mode;
      this.text = text;
   }

   /**
    * changedArg is ignored in both branches, so the flags passed on never depend on the caller.
    */
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int flags;
      switch(this.mode) {
      case 0:
         flags = RecomposeScopeImplKt.updateChangedFlags(1);
         SetupScreenKt.showSectionLabel(this.text, composer, flags);
         break;
      // Any mode other than 0, negative values included, takes the showBodyText branch.
      default:
         flags = RecomposeScopeImplKt.updateChangedFlags(49);
         SetupScreenKt.showBodyText(this.text, composer, flags);
      }

      return Unit.INSTANCE;
   }
}
