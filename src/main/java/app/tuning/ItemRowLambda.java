package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays SetupScreenKt.paywallLoopScreen with the captured row values.
 */
public final class ItemRowLambda implements Function2 {
   public final String description;
   public final Function0 onClick;
   public final Function0 onLongClick;
   public final Offer icon;
   public final String label;
   public final PlanType state;
   public final int changedBits;

   public ItemRowLambda(PlanType state, String label, Offer icon, String description, Function0 onClick, Function0 onLongClick, int changedBits) {
      this.state = state;
      this.label = label;
      this.icon = icon;
      this.description = description;
      this.onClick = onClick;
      this.onLongClick = onLongClick;
      this.changedBits = changedBits;
   }

   /**
    * Casts changedArg to Integer rather than Number, so any other boxed numeric type throws
    * ClassCastException.
    */
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // changedBits is ORed with 1 before V. For example, 0 becomes 1.
      SetupScreenKt.paywallLoopScreen(this.state, this.label, this.icon, this.description, this.onClick, this.onLongClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
      return Unit.INSTANCE;
   }
}
