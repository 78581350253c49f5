/*
 * Builds MainActivity's Compose content as a Function2 of composer and change flags, selected by
 * `which`. Mode 0 only wraps mode 1 in AppTheme.ThemePreview. Mode 1 collects the premium and
 * tuning flows as state, remembers five screen flags and a search query, and shows one screen. The
 * onboarding pager shows until onboarding is done and its flag is off. Otherwise the first true
 * flag among look settings, tuning, picker and language wins, and the setup content is the
 * fallback. After that it may add a trial-started dialog and an update-ready dialog. Callbacks are
 * stored in composer slots so recompositions reuse them.
 */
package app.overlay2;

import app.action.ActionHandler;
import app.callbacks.PaywallSourcePicked;
import app.overlay.OverlayRequestHandler;
import app.prefs.TuningConfig;
import app.prefs.TuningStore;
import premium.PremiumManager;
import premium.PremiumState;
import app.tuning.AppTheme;
import app.tuning.OnboardingScreensKt;
import app.tuning.SetupScreenKt;

import com.norlatro.shadetype.MainActivity;
import com.norlatro.shadetype.R;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ShadeScreenContent implements Function2 {
    public final int which;
    public final MainActivity activity;

    public ShadeScreenContent(MainActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.which) {
            case 0:
                {
                    // Mode 0 does no state work of its own. It hands everything to mode 1 inside
                    // ThemePreview.
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    // When the low two bits of `changed` equal 2 and the composer reports it may
                    // skip, the whole body is skipped and the earlier output is kept. Any other
                    // value forces a full run.
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // rememberComposableLambda keeps one lambda object in the slot table under
                        // this key and swaps in the new block. The fresh ShadeScreenContent made
                        // on each pass therefore does not give ThemePreview a new argument object.
                        AppTheme.ThemePreview((Function2) ComposableLambdaKt.rememberComposableLambda(-77831622, true, new ShadeScreenContent(activity, 1), composer, 54), composer, 6);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // One structural-equality policy serves every remembered flag and the query.
                    // Writing an equal value, such as false over false, does not trigger
                    // recomposition.
                    SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Reading these states' values later in this body subscribes this scope to
                        // them. A new premium or tuning value then recomposes it.
                        State premiumState = SnapshotStateKt.collectAsState(PremiumManager.stateFlow, null, composer, 0, 1);
                        State tuningState = SnapshotStateKt.collectAsState(TuningStore.settingsFlow, null, composer, 0, 1);
                        // rememberedValue takes the next slot in order. The sequence of remember
                        // steps before the branches must stay the same on every pass, or each step
                        // would read another step's object.
                        Object onboardingValue = composer.rememberedValue();
                        Object empty = Composer.Companion.getEmpty();
                        // An empty slot means this is the first composition at this point. A new
                        // false flag is created and stored, and later passes get the same object
                        // back.
                        if (onboardingValue == empty) {
                            onboardingValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                            composer.updateRememberedValue(onboardingValue);
                        }
                        MutableState showOnboarding = (MutableState) onboardingValue;
                        Object lookValue = composer.rememberedValue();
                        if (lookValue == empty) {
                            lookValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                            composer.updateRememberedValue(lookValue);
                        }
                        MutableState showLookSettings = (MutableState) lookValue;
                        Object tuningValue = composer.rememberedValue();
                        if (tuningValue == empty) {
                            tuningValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                            composer.updateRememberedValue(tuningValue);
                        }
                        MutableState showTuning = (MutableState) tuningValue;
                        Object pickerValue = composer.rememberedValue();
                        if (pickerValue == empty) {
                            pickerValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                            composer.updateRememberedValue(pickerValue);
                        }
                        MutableState showPicker = (MutableState) pickerValue;
                        Object languageValue = composer.rememberedValue();
                        if (languageValue == empty) {
                            languageValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                            composer.updateRememberedValue(languageValue);
                        }
                        MutableState showLanguage = (MutableState) languageValue;
                        // The scroll state is remembered before the branches, so its position is
                        // kept while another screen is shown and restored on return.
                        ScrollState scrollState = ScrollKt.rememberScrollState(0, composer, 0, 1);
                        Object queryValue = composer.rememberedValue();
                        if (queryValue == empty) {
                            // The query starts empty and also lives outside the branches, so text
                            // entered in the setup content survives a visit to another screen.
                            queryValue = SnapshotStateKt.mutableStateOf("", policy);
                            composer.updateRememberedValue(queryValue);
                        }
                        MutableState query = (MutableState) queryValue;
                        // The onboarding choice reads the current tuning value on every pass, so
                        // finishing onboarding elsewhere switches the screen on the next
                        // recomposition.
                        boolean onboarded = ((TuningConfig) tuningState.getValue()).onboarded;
                        MainActivity activity = this.activity;
                        // For example, onboarded true with showOnboarding false leads to a
                        // settings screen or the setup content. onboarded false, or showOnboarding
                        // true, leads to the pager in the else branch.
                        if (onboarded && !(Boolean) showOnboarding.getValue()) {
                            // The flags are tested in a fixed order: look settings, tuning,
                            // picker, language. If two are true, the earlier one wins and the
                            // later one stays hidden until it is cleared.
                            if ((Boolean) showLookSettings.getValue()) {
                                // Each branch passes its own key to startReplaceGroup and ends with
                                // endReplaceGroup. Keep the keys distinct and the pair balanced when
                                // adding a branch.
                                composer.startReplaceGroup(601695949);
                                Object closeLook = composer.rememberedValue();
                                if (closeLook == empty) {
                                    // This callback captures only the remembered showLookSettings
                                    // object, which stays the same across passes, so it is built
                                    // once and never refreshed.
                                    closeLook = new StateClickLambda(showLookSettings, 1);
                                    composer.updateRememberedValue(closeLook);
                                }
                                SetupScreenKt.LookSettingsContent((Function0) closeLook, composer, 6);
                                composer.endReplaceGroup();
                            } else if ((Boolean) showTuning.getValue()) {
                                composer.startReplaceGroup(601823886);
                                Object closeTuning = composer.rememberedValue();
                                if (closeTuning == empty) {
                                    closeTuning = new StateClickLambda(showTuning, 2);
                                    composer.updateRememberedValue(closeTuning);
                                }
                                Function0 onClose = (Function0) closeTuning;
                                // Callbacks that capture `activity` are rebuilt when
                                // changedInstance(activity) is true or the slot is empty. Callbacks
                                // that capture only remembered state are built once.
                                boolean activityChanged = composer.changedInstance(activity);
                                Object addScreenVeilTile = composer.rememberedValue();
                                if (activityChanged || addScreenVeilTile == empty) {
                                    // The tile callback is an ActivityAction over the activity.
                                    // Every ActivityAction site in this body has its own slot and
                                    // its own second argument.
                                    addScreenVeilTile = new ActivityAction(activity, 5);
                                    composer.updateRememberedValue(addScreenVeilTile);
                                }
                                SetupScreenKt.TuningScreen(onClose, (Function0) addScreenVeilTile, composer, 6);
                                composer.endReplaceGroup();
                            } else if ((Boolean) showPicker.getValue()) {
                                composer.startReplaceGroup(602313996);
                                Object closePicker = composer.rememberedValue();
                                if (closePicker == empty) {
                                    closePicker = new StateClickLambda(showPicker, 3);
                                    composer.updateRememberedValue(closePicker);
                                }
                                Function0 onClose = (Function0) closePicker;
                                boolean activityChanged = composer.changedInstance(activity);
                                Object onPicked = composer.rememberedValue();
                                if (activityChanged || onPicked == empty) {
                                    // The picker's result handler gets both the activity and the
                                    // showPicker flag, and it is rebuilt when the activity
                                    // instance changes.
                                    onPicked = new PaywallSourcePicked(1, activity, showPicker);
                                    composer.updateRememberedValue(onPicked);
                                }
                                SetupScreenKt.pickerScreen(onClose, (Function1) onPicked, composer, 6);
                                composer.endReplaceGroup();
                            } else if ((Boolean) showLanguage.getValue()) {
                                composer.startReplaceGroup(602648331);
                                Object closeLanguage = composer.rememberedValue();
                                if (closeLanguage == empty) {
                                    closeLanguage = new StateClickLambda(showLanguage, 4);
                                    composer.updateRememberedValue(closeLanguage);
                                }
                                OnboardingScreensKt.LanguageSetupScreen((Function0) closeLanguage, composer, 6);
                                composer.endReplaceGroup();
                            } else {
                                composer.startReplaceGroup(602842081);
                                // The status values are read from the activity on every pass
                                // through this branch and passed down as plain booleans.
                                // SetupContent sees them as they were at this recomposition.
                                boolean isOverlayGranted = activity.isOverlayGranted();
                                boolean isAccessibilityEnabled = activity.isAccessibilityEnabled();
                                boolean overlayPromptShown = activity.overlayPromptShown.getValue();
                                boolean batteryUnrestricted = activity.batteryUnrestricted.getValue();
                                boolean shieldRunning = activity.shieldRunning.getValue();
                                String queryText = (String) query.getValue();
                                Object setQuery = composer.rememberedValue();
                                if (setQuery == empty) {
                                    // StringSetter captures the remembered query and serves as the
                                    // change handler for the query text. It depends on no activity
                                    // state, so it is built once.
                                    setQuery = new StringSetter(query, 0);
                                    composer.updateRememberedValue(setQuery);
                                }
                                Function1 onQueryChange = (Function1) setQuery;
                                // Each callback calls changedInstance separately, because each
                                // call compares against, and then records, the activity in its own
                                // slot. A shared result would upset the slot order.
                                boolean accessibilityChanged = composer.changedInstance(activity);
                                Object openAccessibility = composer.rememberedValue();
                                if (accessibilityChanged || openAccessibility == empty) {
                                    // ActionHandler gets the activity, MainActivity.class, a
                                    // method name and its JVM signature. "()V" is a method with no
                                    // arguments that returns void.
                                    openAccessibility = new ActionHandler(0, activity, MainActivity.class, "openAccessibilitySettings",
                                            "openAccessibilitySettings()V", 0, 7);
                                    composer.updateRememberedValue(openAccessibility);
                                }
                                Function0 onOpenAccessibility = (Function0) openAccessibility;
                                boolean batteryChanged = composer.changedInstance(activity);
                                Object openBattery = composer.rememberedValue();
                                if (batteryChanged || openBattery == empty) {
                                    openBattery = new ActionHandler(0, activity, MainActivity.class, "openBatterySettings",
                                            "openBatterySettings()V", 0, 5);
                                    composer.updateRememberedValue(openBattery);
                                }
                                Function0 onOpenBattery = (Function0) openBattery;
                                boolean accessibilityPromptShown = activity.accessibilityPromptShown.getValue();
                                boolean setupChanged = composer.changedInstance(activity);
                                Object startSetup = composer.rememberedValue();
                                if (setupChanged || startSetup == empty) {
                                    startSetup = new ActionHandler(0, activity, MainActivity.class, "startSetup", "startSetup()V", 0, 6);
                                    composer.updateRememberedValue(startSetup);
                                }
                                Function0 onStartSetup = (Function0) startSetup;
                                boolean promptChanged = composer.changedInstance(activity);
                                Object dismissPrompt = composer.rememberedValue();
                                if (promptChanged || dismissPrompt == empty) {
                                    dismissPrompt = new ActivityAction(activity, 6);
                                    composer.updateRememberedValue(dismissPrompt);
                                }
                                Function0 onDismissAccessibilityPrompt = (Function0) dismissPrompt;
                                boolean shieldChanged = composer.changedInstance(activity);
                                Object toggleShield = composer.rememberedValue();
                                if (shieldChanged || toggleShield == empty) {
                                    // "(Z)V" means toggleShield takes one boolean, which matches
                                    // the single-argument Function1 cast below.
                                    toggleShield = new OverlayRequestHandler(1, activity, MainActivity.class, "toggleShield", "toggleShield(Z)V", 0,
                                            5);
                                    composer.updateRememberedValue(toggleShield);
                                }
                                Function1 onToggleShield = (Function1) toggleShield;
                                Object reopenOnboarding = composer.rememberedValue();
                                if (reopenOnboarding == empty) {
                                    // This callback captures showOnboarding, the flag that sends
                                    // composition to the pager branch whenever it is true.
                                    reopenOnboarding = new StateClickLambda(showOnboarding, 5);
                                    composer.updateRememberedValue(reopenOnboarding);
                                }
                                Function0 onShowOnboarding = (Function0) reopenOnboarding;
                                Object openLanguage = composer.rememberedValue();
                                if (openLanguage == empty) {
                                    // This captures the same showLanguage flag that the language
                                    // branch above reads.
                                    openLanguage = new StateClickLambda(showLanguage, 0);
                                    composer.updateRememberedValue(openLanguage);
                                }
                                Function0 onShowLanguage = (Function0) openLanguage;
                                boolean rateChanged = composer.changedInstance(activity);
                                Object rateApp = composer.rememberedValue();
                                if (rateChanged || rateApp == empty) {
                                    rateApp = new ActivityAction(activity, 0);
                                    composer.updateRememberedValue(rateApp);
                                }
                                Function0 onRateApp = (Function0) rateApp;
                                boolean supportChanged = composer.changedInstance(activity);
                                Object emailSupport = composer.rememberedValue();
                                if (supportChanged || emailSupport == empty) {
                                    emailSupport = new ActivityAction(activity, 1);
                                    composer.updateRememberedValue(emailSupport);
                                }
                                // SetupContent takes these values by position. Keep this argument
                                // order in step with its parameter list when adding or removing
                                // one.
                                SetupScreenKt.SetupContent(isOverlayGranted, isAccessibilityEnabled, overlayPromptShown, batteryUnrestricted,
                                        shieldRunning, scrollState, queryText, onQueryChange, onOpenAccessibility, onOpenBattery,
                                        accessibilityPromptShown, onStartSetup, onDismissAccessibilityPrompt, onToggleShield, onShowOnboarding,
                                        onShowLanguage, onRateApp, (Function0) emailSupport,
                                        ComposableLambdaKt.rememberComposableLambda(-602506563, true, new ScreenLambda(activity, premiumState, showLookSettings, showTuning, showPicker, 0), composer, 54),
                                        composer, 12582912);
                                composer.endReplaceGroup();
                            }
                        } else {
                            // This branch runs when the tuning config is not onboarded or
                            // showOnboarding is true.
                            composer.startReplaceGroup(601419491);
                            Object closeOnboarding = composer.rememberedValue();
                            if (closeOnboarding == empty) {
                                // The pager's callback captures showOnboarding, the flag that
                                // keeps this branch selected even after onboarding is complete.
                                closeOnboarding = new StateClickLambda(showOnboarding, 9);
                                composer.updateRememberedValue(closeOnboarding);
                            }
                            OnboardingScreensKt.OnboardingPager((Function0) closeOnboarding, composer, 6);
                            composer.endReplaceGroup();
                        }
                        // The trial dialog needs all three conditions: a pending purchase,
                        // finished onboarding, and premium still locked. For example, a pending
                        // purchase with premium already unlocked shows nothing.
                        if ((Boolean) activity.purchasePending.getValue() && ((TuningConfig) tuningState.getValue()).onboarded
                                && !((PremiumState) premiumState.getValue()).getUnlocked()) {
                            composer.startReplaceGroup(606092679);
                            boolean activityChanged = composer.changedInstance(activity);
                            Object dismissTrial = composer.rememberedValue();
                            if (activityChanged || dismissTrial == empty) {
                                dismissTrial = new ActivityAction(activity, 2);
                                composer.updateRememberedValue(dismissTrial);
                            }
                            // The title and body are passed as string resource ids rather than
                            // text.
                            SetupScreenKt.TrialStartedDialog((Function0) dismissTrial, R.string.trial_welcome_title, R.string.trial_welcome_body, composer, 0, 0);
                            composer.endReplaceGroup();
                        } else {
                            // The empty branch still makes a startReplaceGroup/endReplaceGroup pair
                            // with its own key, so both branches have the same shape.
                            composer.startReplaceGroup(606326760);
                            composer.endReplaceGroup();
                        }
                        // The install dialog depends only on `updateReady`, so it can show
                        // together with the trial dialog. Confirm and dismiss are separate
                        // activity actions, 3 and 4.
                        if (activity.updateReady.getValue()) {
                            composer.startReplaceGroup(606538304);
                            boolean confirmChanged = composer.changedInstance(activity);
                            Object confirmAction = composer.rememberedValue();
                            if (confirmChanged || confirmAction == empty) {
                                confirmAction = new ActivityAction(activity, 3);
                                composer.updateRememberedValue(confirmAction);
                            }
                            Function0 onConfirm = (Function0) confirmAction;
                            boolean dismissChanged = composer.changedInstance(activity);
                            Object dismissAction = composer.rememberedValue();
                            if (dismissChanged || dismissAction == empty) {
                                dismissAction = new ActivityAction(activity, 4);
                                composer.updateRememberedValue(dismissAction);
                            }
                            // UpdateReadyDialog takes the confirm action first and the dismiss
                            // action second.
                            SetupScreenKt.UpdateReadyDialog(onConfirm, (Function0) dismissAction, composer, 0);
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(606730504);
                            composer.endReplaceGroup();
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
