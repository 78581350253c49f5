package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.Set;

/**
 * One class serves three composables, selected by mode. The types of style and payload depend on
 * the mode, and each case casts them.
 */
public final class DispatchLambda implements Function2 {
   public final int mode;
   public final String title;
   public final String subtitle;
   public final Object payload;
   public final Function0 onAction;
   public final Object style;
   public final int changedBits;

   /**
    * Mode 0 renders PromoCard, so style must be a ComposableLambda. Any mode other than 0 or 1 renders
    * showOptionCard, so style must be a Modifier. A mismatched pair throws ClassCastException in
    * invoke.
    */
   public DispatchLambda(String title, String subtitle, String payload, Function0 onAction, Object style, int changedBits, int mode) {
      this.mode = mode;
      this.title = title;
      this.subtitle = subtitle;
      this.payload = payload;
      this.onAction = onAction;
      this.style = style;
      this.changedBits = changedBits;
   }

   /**
    * Always mode 1: MultiSelectDialog, with payload as the selected Set and style as the Function1
    * selection callback.
    */
   public DispatchLambda(String title, String subtitle, Set payload, Function1 style, Function0 onAction, int changedBits) {
      this.mode = 1;
      this.title = title;
      this.subtitle = subtitle;
      this.payload = payload;
      this.style = style;
      this.onAction = onAction;
      this.changedBits = changedBits;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      switch(this.mode) {
      case 0:
         ComposableLambda cardContent = (ComposableLambda)this.style;
         Composer promoComposer = (Composer)composerArg;
         // The low bit of changedBits is forced on before updateChangedFlags. For example, 6 becomes
         // 7, and a value that is already odd stays the same.
         PromoScreens.PromoCard(this.title, this.subtitle, (String)this.payload, this.onAction, (Function2) cardContent, promoComposer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
         break;
      case 1:
         Function1 onSelect = (Function1)this.style;
         Composer dialogComposer = (Composer)composerArg;
         SetupScreenKt.MultiSelectDialog(this.title, this.subtitle, (Set)this.payload, onSelect, this.onAction, dialogComposer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
         break;
      default:
         Modifier modifier = (Modifier)this.style;
         Composer optionComposer = (Composer)composerArg;
         SetupScreenKt.showOptionCard(this.title, this.subtitle, (String)this.payload, this.onAction, modifier, optionComposer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
      }

      return Unit.INSTANCE;
   }
}
