/*
 * Coroutine body that sets visibleState to true when isEnabled and isVisible are both true and
 * isDismissed is false. Otherwise it leaves the state untouched; it never sets it to false. It
 * completes without suspending.
 */
package app.tuning;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VisibilityEffect extends SuspendLambda implements Function2<Object, Object, Object> {
   public final boolean isDismissed;
   public final boolean isEnabled;
   public final boolean isVisible;
   public final MutableState visibleState;

   public VisibilityEffect(boolean isEnabled, boolean isVisible, boolean isDismissed, MutableState visibleState, Continuation completion) {
      super(2, completion);
      this.isEnabled = isEnabled;
      this.isVisible = isVisible;
      this.isDismissed = isDismissed;
      this.visibleState = visibleState;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Copies the three flags and the state holder into a new instance bound to the given
      // continuation, so each launch runs on its own object.
      return new VisibilityEffect(this.isEnabled, this.isVisible, this.isDismissed, this.visibleState, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      VisibilityEffect effect = (VisibilityEffect)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      // Runs the new instance's body directly with Unit as its result and returns Unit, without
      // resuming through the continuation.
      effect.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object result) {
      // Rethrows if result carries a failure. With the Unit that invoke passes, it returns
      // normally.
      ResultKt.throwOnFailure(result);
      if (this.isEnabled && this.isVisible && !this.isDismissed) {
         this.visibleState.setValue(Boolean.valueOf(true));
      }

      return Unit.INSTANCE;
   }
}
