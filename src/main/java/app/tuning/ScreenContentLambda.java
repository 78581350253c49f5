package app.tuning;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Captures every argument of SetupScreenKt.SetupContent so the same call can be replayed with a
 * fresh composer.
 */
public final class ScreenContentLambda implements Function2 {
   public final ComposableLambda content;
   public final boolean isEnabled;
   public final boolean isError;
   public final boolean isExpanded;
   public final boolean isSelected;
   public final boolean isVisible;
   public final String label;
   public final ScrollState uiState;
   public final Function0 onAction;
   public final Function0 onBlur;
   public final Function0 onCancel;
   public final Function0 onClick;
   public final Function0 onConfirm;
   public final Function0 onDismiss;
   public final Function0 onFocus;
   public final Function0 onLongClick;
   public final Function1 onSelect;
   public final Function1 onValueChange;
   public final boolean isChecked;

   /**
    * Parameter order matches the SetupContent argument order, not the field order. Swapping two
    * booleans or two Function0 callbacks still compiles but silently rewires the screen.
    */
   public ScreenContentLambda(boolean isEnabled, boolean isVisible, boolean isChecked, boolean isSelected, boolean isExpanded, ScrollState uiState, String label, Function1 onValueChange, Function0 onClick, Function0 onLongClick, boolean isError, Function0 onFocus, Function0 onBlur, Function1 onSelect, Function0 onDismiss, Function0 onConfirm, Function0 onCancel, Function0 onAction, ComposableLambda content, int flags) {
      this.isEnabled = isEnabled;
      this.isVisible = isVisible;
      this.isChecked = isChecked;
      this.isSelected = isSelected;
      this.isExpanded = isExpanded;
      this.uiState = uiState;
      this.label = label;
      this.onValueChange = onValueChange;
      this.onClick = onClick;
      this.onLongClick = onLongClick;
      this.isError = isError;
      this.onFocus = onFocus;
      this.onBlur = onBlur;
      this.onSelect = onSelect;
      this.onDismiss = onDismiss;
      this.onConfirm = onConfirm;
      this.onCancel = onCancel;
      this.onAction = onAction;
      this.content = content;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // Always passes V(12582913). The changed value received by invoke is not used here.
      SetupScreenKt.SetupContent(this.isEnabled, this.isVisible, this.isChecked, this.isSelected, this.isExpanded, this.uiState, this.label, this.onValueChange, this.onClick, this.onLongClick, this.isError, this.onFocus, this.onBlur, this.onSelect, this.onDismiss, this.onConfirm, this.onCancel, this.onAction, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(12582913));
      return Unit.INSTANCE;
   }
}
