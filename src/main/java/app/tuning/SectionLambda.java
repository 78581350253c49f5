/*
 * Renders one composable chosen by the mode fixed at construction, giving it the single Modifier
 * captured at that time, and returns Unit. The incoming changed argument is ignored.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Mode 0 renders SpinWheel with updateChangedFlags(7). Modes 1 and 2 and every other value
 * render sectionHeader, themedDivider and veilPreview with updateChangedFlags(1). All receive the
 * same modifier.
 */
public final class SectionLambda implements Function2 {
   public final int mode;
   public final Modifier modifier;

   /**
    * flags is accepted but not stored. The flags each branch passes on are fixed constants inside
    * invoke.
    */
   public SectionLambda(Modifier modifier, int flags, int mode) {
      this.mode = mode;
      this.modifier = modifier;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int flags;
      // Only the exact values 0, 1 and 2 select SpinWheel, sectionHeader and themedDivider, in
      // that order.
      switch(this.mode) {
      case 0:
         flags = RecomposeScopeImplKt.updateChangedFlags(7);
         PromoScreens.SpinWheel(this.modifier, composer, flags);
         break;
      case 1:
         flags = RecomposeScopeImplKt.updateChangedFlags(1);
         SetupScreenKt.sectionHeader(this.modifier, composer, flags);
         break;
      case 2:
         flags = RecomposeScopeImplKt.updateChangedFlags(1);
         SetupScreenKt.themedDivider(this.modifier, composer, flags);
         break;
      // Every mode other than 0, 1 and 2, negative values included, reaches veilPreview.
      default:
         flags = RecomposeScopeImplKt.updateChangedFlags(1);
         SetupScreenKt.veilPreview(this.modifier, composer, flags);
      }

      return Unit.INSTANCE;
   }
}
