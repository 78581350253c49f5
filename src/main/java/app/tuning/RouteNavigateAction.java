/*
 * A zero-argument action that sends a PackageEvent for the captured route to TuningStore.INSTANCE.
 * Mode 0 sends code 3, and any other mode sends code 4.
 */
package app.tuning;

import app.events.PackageEvent;
import app.prefs.TuningStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RouteNavigateAction implements Function0 {
   public final int mode;
   public final String route;

   public RouteNavigateAction(String route, int mode) {
      this.mode = mode;
      this.route = route;
   }

   public final Object invoke() {
      switch(this.mode) {
      case 0:
         TuningStore.INSTANCE.update(new PackageEvent(this.route, 3));
         break;
      default:
         TuningStore.INSTANCE.update(new PackageEvent(this.route, 4));
      }

      return Unit.INSTANCE;
   }
}
