/*
 * Holds every argument of a SetupScreenKt.SwitchSettingItem call and repeats that call when
 * invoked with a Composer. Those arguments are title, description, switch state, trial and pro
 * flags, two callbacks and two changed-bit words. The invoke's own second argument is ignored, and
 * the method returns Unit.
 */
package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChipLambda implements Function2 {
   public final String title;
   public final String description;
   public final boolean checked;
   public final boolean isInTrial;
   public final boolean isPro;
   public final Function0 onClick;
   public final Function1 onCheckedChange;
   public final int changedBits;
   public final int changedBits2;

   public ChipLambda(String title, String description, boolean checked, boolean isInTrial, boolean isPro, Function0 onClick, Function1 onCheckedChange, int changedBits, int changedBits2) {
      this.title = title;
      this.description = description;
      this.checked = checked;
      this.isInTrial = isInTrial;
      this.isPro = isPro;
      this.onClick = onClick;
      this.onCheckedChange = onCheckedChange;
      this.changedBits = changedBits;
      this.changedBits2 = changedBits2;
   }

   /**
    * Both callbacks go to SwitchSettingItem as they are. This class never calls onClick or
    * onCheckedChange itself, so when a click fires depends only on SwitchSettingItem.
    */
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // Only changedBits gets its low bit forced and goes through updateChangedFlags. For example,
      // 48 becomes 49. changedBits2 is passed unchanged as the last argument.
      SetupScreenKt.SwitchSettingItem(this.title, this.description, this.checked, this.isInTrial, this.isPro, this.onClick, this.onCheckedChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.changedBits2);
      return Unit.INSTANCE;
   }
}
