package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Replays showBar with the captured spacing, shape and duration.
 */
public final class SpacingLambda implements Function2 {
   public final long duration;
   public final Alignment shape;
   public final float spacing;

   public SpacingLambda(float spacing, Alignment shape, long duration, int flags) {
      this.spacing = spacing;
      this.shape = shape;
      this.duration = duration;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // Always passes V(55). The constructor's flags argument is not kept.
      SetupScreenKt.showBar(this.spacing, this.shape, this.duration, composer, RecomposeScopeImplKt.updateChangedFlags(55));
      return Unit.INSTANCE;
   }
}
