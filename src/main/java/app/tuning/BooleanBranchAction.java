/*
 * Builds a one-argument callback that runs onTrue or onFalse, depending on the isEnabled value
 * fixed at construction, and always returns Unit.
 */
package app.tuning;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanBranchAction implements Function1 {
   public final boolean isEnabled;
   public final Function0 onTrue;
   public final Function1 onFalse;

   public BooleanBranchAction(boolean isEnabled, Function0 onTrue, Function1 onFalse) {
      this.isEnabled = isEnabled;
      this.onTrue = onTrue;
      this.onFalse = onFalse;
   }

   public final Object invoke(Object value) {
      if (this.isEnabled) {
         Function0 action = this.onTrue;
         // onTrue may be null, and then an enabled invoke does nothing. onFalse is called directly
         // and receives the invoke argument, which onTrue never sees.
         if (action != null) {
            action.invoke();
         }
      } else {
         this.onFalse.invoke(value);
      }

      return Unit.INSTANCE;
   }
}
