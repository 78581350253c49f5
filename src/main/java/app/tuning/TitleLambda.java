package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays ScreenHeader with the captured title, click handler and trailing content block.
 */
public final class TitleLambda implements Function2 {
   public final String title;
   public final Function0 onClick;
   public final ComposableLambda trailing;
   public final int changedBits;

   public TitleLambda(String title, Function0 onClick, ComposableLambda trailing, int changedBits) {
      this.title = title;
      this.onClick = onClick;
      this.trailing = trailing;
      this.changedBits = changedBits;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // changedBits has its low bit forced before updateChangedFlags. For example, 2 becomes 3.
      SetupScreenKt.ScreenHeader(this.title, this.onClick, (Function2) this.trailing, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
      return Unit.INSTANCE;
   }
}
