package app.tuning;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays ScreenHeader with the captured title, click handler and content block.
 */
public final class TitleLambda implements Function2 {
   public final String title;
   public final Function0 onClick;
   public final p0.a_2 style;
   public final int changedBits;

   public TitleLambda(String title, Function0 onClick, p0.a_2 style, int changedBits) {
      this.title = title;
      this.onClick = onClick;
      this.style = style;
      this.changedBits = changedBits;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      h0.p_2 composer = (h0.p_2)composerArg;
      ((Number)changedArg).intValue();
      // changedBits has its low bit forced before V. For example, 2 becomes 3.
      SetupScreenKt.ScreenHeader(this.title, this.onClick, this.style, composer, h0.d_2.V(this.changedBits | 1));
      return Unit.INSTANCE;
   }
}
