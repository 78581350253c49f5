package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Mode 0 renders ColorPalette with V(7). Modes 1 and 2 and every other value render sectionHeader,
 * themedDivider and veilPreview with V(1). All receive the same style.
 */
public final class SectionLambda implements Function2 {
   public final int mode;
   public final Modifier style;

   public SectionLambda(Modifier style, int flags, int mode) {
      this.mode = mode;
      this.style = style;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      int currentMode = this.mode;
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      int flags;
      switch(currentMode) {
      case 0:
         flags = RecomposeScopeImplKt.updateChangedFlags(7);
         PromoScreens.ColorPalette(this.style, composer, flags);
         break;
      case 1:
         flags = RecomposeScopeImplKt.updateChangedFlags(1);
         SetupScreenKt.sectionHeader(this.style, composer, flags);
         break;
      case 2:
         flags = RecomposeScopeImplKt.updateChangedFlags(1);
         SetupScreenKt.themedDivider(this.style, composer, flags);
         break;
      default:
         flags = RecomposeScopeImplKt.updateChangedFlags(1);
         SetupScreenKt.veilPreview(this.style, composer, flags);
      }

      return Unit.INSTANCE;
   }
}
