/*
 * Replays a PromoScreens.SpinButton call when invoked with a Composer, using the seen flag, the
 * click handler and the modifier captured at construction. The second invoke argument is ignored,
 * and the method returns Unit.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
   public final boolean seen;
   public final Function0 onClick;
   public final Modifier modifier;
   public final int changedBits;

   /**
    * changedBits comes first and seen last here, unlike the field order.
    */
   public ActionLambda(int changedBits, Function0 onClick, Modifier modifier, boolean seen) {
      this.seen = seen;
      this.onClick = onClick;
      this.modifier = modifier;
      this.changedBits = changedBits;
   }

   /**
    * composerArg must be a Composer or the cast throws ClassCastException. The trailing 0 is a
    * fixed last argument that does not depend on any field.
    */
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // changedBits gets its low bit set, so 4 becomes 5.
      PromoScreens.SpinButton(this.seen, this.onClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), 0);
      return Unit.INSTANCE;
   }
}
