/*
 * A zero-argument action that passes the captured callback and three MutableState holders to
 * SetupScreenKt.handleLicenseResult, along with a text label and a new BillingQueryAction. Mode 0
 * uses "schedule" with BillingQueryAction(2), and any other mode uses "boot" with
 * BillingQueryAction(3).
 */
package app.tuning;

import androidx.compose.runtime.MutableState;
import app.overlay2.BillingQueryAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScheduleBootAction implements Function0 {
   public final int mode;
   public final Function1 onAction;
   public final MutableState stateA;
   public final MutableState stateB;
   public final MutableState stateC;

   public ScheduleBootAction(Function1 onAction, MutableState stateA, MutableState stateB, MutableState stateC, int mode) {
      this.mode = mode;
      this.onAction = onAction;
      this.stateA = stateA;
      this.stateB = stateB;
      this.stateC = stateC;
   }

   public final Object invoke() {
      switch(this.mode) {
      case 0:
         // A new BillingQueryAction is built on every invoke, so repeated calls never share one
         // instance.
         BillingQueryAction scheduleQuery = new BillingQueryAction(2);
         SetupScreenKt.handleLicenseResult(this.onAction, this.stateA, this.stateB, this.stateC, "schedule", (Function0) scheduleQuery);
         break;
      default:
         BillingQueryAction bootQuery = new BillingQueryAction(3);
         SetupScreenKt.handleLicenseResult(this.onAction, this.stateA, this.stateB, this.stateC, "boot", (Function0) bootQuery);
      }

      return Unit.INSTANCE;
   }
}
