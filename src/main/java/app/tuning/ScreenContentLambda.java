/*
 * Captures the full argument list of SetupScreenKt.SetupContent and repeats that call when invoked
 * with a Composer. The list covers permission and service flags, scroll and search state, the
 * navigation and action callbacks, and a content block. This class never reads the flags or calls
 * the callbacks; it only carries them to SetupContent and returns Unit.
 */
package app.tuning;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
   public final ComposableLambda content;
   public final boolean overlayGranted;
   public final boolean accessibilityPromptShown;
   public final boolean shieldRunning;
   public final boolean batteryUnrestricted;
   public final boolean accessibilityEnabled;
   public final String query;
   public final ScrollState scrollState;
   public final Function0 emailSupport;
   public final Function0 dismissAccessibilityPrompt;
   public final Function0 rateApp;
   public final Function0 openAccessibility;
   public final Function0 showLanguage;
   public final Function0 showOnboarding;
   public final Function0 startSetup;
   public final Function0 openBattery;
   public final Function1 toggleShield;
   public final Function1 onQueryChange;
   public final boolean overlayPromptShown;

   /**
    * The parameters follow the exact order SetupContent takes, not the order in which the fields
    * are declared. When adding a value, keep the constructor, the assignments and the call in
    * invoke in that same order. Many neighbouring parameters share a type, such as boolean or
    * Function0, so a swap still compiles but silently sends a value to the wrong place.
    */
   public ScreenContentLambda(boolean overlayGranted, boolean accessibilityEnabled, boolean overlayPromptShown, boolean batteryUnrestricted, boolean shieldRunning, ScrollState scrollState, String query, Function1 onQueryChange, Function0 openAccessibility, Function0 openBattery, boolean accessibilityPromptShown, Function0 startSetup, Function0 dismissAccessibilityPrompt, Function1 toggleShield, Function0 showOnboarding, Function0 showLanguage, Function0 rateApp, Function0 emailSupport, ComposableLambda content, int flags) {
      this.overlayGranted = overlayGranted;
      this.accessibilityEnabled = accessibilityEnabled;
      this.overlayPromptShown = overlayPromptShown;
      this.batteryUnrestricted = batteryUnrestricted;
      this.shieldRunning = shieldRunning;
      this.scrollState = scrollState;
      this.query = query;
      this.onQueryChange = onQueryChange;
      this.openAccessibility = openAccessibility;
      this.openBattery = openBattery;
      this.accessibilityPromptShown = accessibilityPromptShown;
      this.startSetup = startSetup;
      this.dismissAccessibilityPrompt = dismissAccessibilityPrompt;
      this.toggleShield = toggleShield;
      this.showOnboarding = showOnboarding;
      this.showLanguage = showLanguage;
      this.rateApp = rateApp;
      this.emailSupport = emailSupport;
      // The last constructor argument, flags, is discarded and no field holds it. The flags
      // SetupContent receives are fixed inside invoke.
      this.content = content;
   }

   /**
    * composerArg must be a Composer or the cast throws ClassCastException.
    */
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // Always passes updateChangedFlags(12582913). The changed value received by invoke is not
      // used here.
      SetupScreenKt.SetupContent(this.overlayGranted, this.accessibilityEnabled, this.overlayPromptShown, this.batteryUnrestricted, this.shieldRunning, this.scrollState, this.query, this.onQueryChange, this.openAccessibility, this.openBattery, this.accessibilityPromptShown, this.startSetup, this.dismissAccessibilityPrompt, this.toggleShield, this.showOnboarding, this.showLanguage, this.rateApp, this.emailSupport, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(12582913));
      return Unit.INSTANCE;
   }
}
