package app.tuning;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Replays showBar with the captured spacing, shape and duration.
 */
public final class SpacingLambda implements Function2 {
   public final long duration;
   public final t0.e_2 shape;
   public final float spacing;

   public SpacingLambda(float spacing, t0.e_2 shape, long duration, int flags) {
      this.spacing = spacing;
      this.shape = shape;
      this.duration = duration;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      h0.p_2 composer = (h0.p_2)composerArg;
      ((Number)changedArg).intValue();
      // Always passes V(55). The constructor's flags argument is not kept.
      SetupScreenKt.showBar(this.spacing, this.shape, this.duration, composer, h0.d_2.V(55));
      return Unit.INSTANCE;
   }
}
