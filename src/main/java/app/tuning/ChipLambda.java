package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Replays SwitchSettingItem with two separate flag words that must not be swapped.
 */
public final class ChipLambda implements Function2 {
   public final String label;
   public final String value;
   public final boolean isEnabled;
   public final boolean isSelected;
   public final boolean isError;
   public final Function0 onClick;
   public final Function1 onChange;
   public final int changedBits;
   public final int changedBits2;

   public ChipLambda(String label, String value, boolean isEnabled, boolean isSelected, boolean isError, Function0 onClick, Function1 onChange, int changedBits, int changedBits2) {
      this.label = label;
      this.value = value;
      this.isEnabled = isEnabled;
      this.isSelected = isSelected;
      this.isError = isError;
      this.onClick = onClick;
      this.onChange = onChange;
      this.changedBits = changedBits;
      this.changedBits2 = changedBits2;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // Only changedBits gets its low bit forced and goes through V. For example, 48 becomes 49.
      // changedBits2 is passed unchanged as the last argument.
      SetupScreenKt.SwitchSettingItem(this.label, this.value, this.isEnabled, this.isSelected, this.isError, this.onClick, this.onChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.changedBits2);
      return Unit.INSTANCE;
   }
}
