package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays ScreenHeader with the captured title, click handler and content block.
 */
public final class TitleLambda implements Function2 {
   public final String title;
   public final Function0 onClick;
   public final ComposableLambda style;
   public final int changedBits;

   public TitleLambda(String title, Function0 onClick, ComposableLambda style, int changedBits) {
      this.title = title;
      this.onClick = onClick;
      this.style = style;
      this.changedBits = changedBits;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // changedBits has its low bit forced before V. For example, 2 becomes 3.
      SetupScreenKt.ScreenHeader(this.title, this.onClick, (Function2) this.style, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
      return Unit.INSTANCE;
   }
}
