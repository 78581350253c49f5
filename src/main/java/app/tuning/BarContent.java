package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Replays showBar with the captured fraction, alignment and color.
 */
public final class BarContent implements Function2 {
   public final long color;
   public final Alignment alignment;
   public final float fraction;

   public BarContent(float fraction, Alignment alignment, long color, int flags) {
      this.fraction = fraction;
      this.alignment = alignment;
      this.color = color;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // Always passes updateChangedFlags(55). The constructor's flags argument is not kept.
      SetupScreenKt.showBar(this.fraction, this.alignment, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(55));
      return Unit.INSTANCE;
   }
}
