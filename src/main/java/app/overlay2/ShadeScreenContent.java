package app.overlay2;

import app.action.ActionHandler;
import app.callbacks.ValueReference;
import app.helpers.IntentHelpers;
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

import h0.k2_2;
import h0.s0_2;
import h0.y0_2;

import m.n1_2;

/**
 * Compose content selected by `which`. 0 wraps the theme preview around a new instance built with
 * 1. Any other value draws the main screen: onboarding, one of four sub-screens or the setup
 * content, with two dialogs drawn after it.
 */
public final class ShadeScreenContent implements a9.e_2 {
    public final int which;
    public final MainActivity activity;

    public ShadeScreenContent(MainActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n8.n_2 unit = n8.n_2.a;
        switch (this.which) {
            case 0:
                {
                    h0.p_2 composer = (h0.p_2) composerArg;
                    int changed = (Integer) changedArg;
                    int zero = MainActivity.zero;
                    if ((changed & 3) == 2 && composer.x()) {
                        composer.L();
                    } else {
                        // The inner instance is built with `which` 1, so the preview draws the
                        // default branch rather than this one again.
                        AppTheme.ThemePreview(p0.f_2.b(-77831622, new ShadeScreenContent(activity, 1), composer), composer, 6);
                    }
                    return unit;
                }
            default:
                {
                    s0_2 policy = s0_2.f;
                    h0.p_2 composer = (h0.p_2) composerArg;
                    int changed = (Integer) changedArg;
                    int zero = MainActivity.zero;
                    if ((changed & 3) == 2 && composer.x()) {
                        composer.L();
                    } else {
                        // Premium and tuning state are read on every pass. The trial dialog check
                        // further down depends on both.
                        k2_2 premiumState = h0.d_2.u(PremiumManager.stateFlow, composer);
                        k2_2 tuningState = h0.d_2.u(TuningStore.settingsFlow, composer);
                        Object onboardingValue = composer.G();
                        // Every remembered value below follows one pattern. It is created only
                        // when the slot read returns `empty`, and otherwise the stored object is
                        // cast and reused. So the five flags start false and the query starts as
                        // "".
                        s0_2 empty = h0.l_2.a;
                        if (onboardingValue == empty) {
                            onboardingValue = h0.d_2.J(Boolean.FALSE, policy);
                            composer.a0(onboardingValue);
                        }
                        y0_2 showOnboarding = (y0_2) onboardingValue;
                        Object lookValue = composer.G();
                        if (lookValue == empty) {
                            lookValue = h0.d_2.J(Boolean.FALSE, policy);
                            composer.a0(lookValue);
                        }
                        y0_2 showLookSettings = (y0_2) lookValue;
                        Object tuningValue = composer.G();
                        if (tuningValue == empty) {
                            tuningValue = h0.d_2.J(Boolean.FALSE, policy);
                            composer.a0(tuningValue);
                        }
                        y0_2 showTuning = (y0_2) tuningValue;
                        Object pickerValue = composer.G();
                        if (pickerValue == empty) {
                            pickerValue = h0.d_2.J(Boolean.FALSE, policy);
                            composer.a0(pickerValue);
                        }
                        y0_2 showPicker = (y0_2) pickerValue;
                        Object languageValue = composer.G();
                        if (languageValue == empty) {
                            languageValue = h0.d_2.J(Boolean.FALSE, policy);
                            composer.a0(languageValue);
                        }
                        y0_2 showLanguage = (y0_2) languageValue;
                        n1_2 scrollState = IntentHelpers.rememberScroll(composer);
                        Object queryValue = composer.G();
                        if (queryValue == empty) {
                            queryValue = h0.d_2.J("", policy);
                            composer.a0(queryValue);
                        }
                        y0_2 query = (y0_2) queryValue;
                        // The onboarding pager wins whenever onboarding is not done, or when it
                        // was reopened through `showOnboarding`. Only after that do the sub-screen
                        // flags count.
                        boolean onboarded = ((TuningConfig) tuningState.getValue()).onboarded;
                        MainActivity activity = this.activity;
                        // Sub-screens are checked in a fixed priority: look settings, tuning,
                        // picker, language. The first true flag is shown and the rest are ignored.
                        // The setup content appears only when all four are false.
                        if (onboarded && !(Boolean) showOnboarding.getValue()) {
                            if ((Boolean) showLookSettings.getValue()) {
                                // Each branch passes its own key to Q and ends with p(false). Keep
                                // the keys distinct and the pair balanced when adding a branch.
                                composer.Q(601695949);
                                Object closeLook = composer.G();
                                if (closeLook == empty) {
                                    closeLook = new StateClickLambda(showLookSettings, 1);
                                    composer.a0(closeLook);
                                }
                                SetupScreenKt.LookSettingsContent((a9.a_2) closeLook, composer, 6);
                                composer.p(false);
                            } else if ((Boolean) showTuning.getValue()) {
                                composer.Q(601823886);
                                Object closeTuning = composer.G();
                                if (closeTuning == empty) {
                                    closeTuning = new StateClickLambda(showTuning, 2);
                                    composer.a0(closeTuning);
                                }
                                a9.a_2 onClose = (a9.a_2) closeTuning;
                                // Callbacks that capture `activity` are rebuilt when h(activity)
                                // is true or the slot is empty. Callbacks that capture only
                                // remembered state are built once.
                                boolean activityChanged = composer.h(activity);
                                Object tuningAction = composer.G();
                                if (activityChanged || tuningAction == empty) {
                                    tuningAction = new ActivityAction(activity, 5);
                                    composer.a0(tuningAction);
                                }
                                SetupScreenKt.TuningScreen(onClose, (a9.a_2) tuningAction, composer, 6);
                                composer.p(false);
                            } else if ((Boolean) showPicker.getValue()) {
                                composer.Q(602313996);
                                Object closePicker = composer.G();
                                if (closePicker == empty) {
                                    closePicker = new StateClickLambda(showPicker, 3);
                                    composer.a0(closePicker);
                                }
                                a9.a_2 onClose = (a9.a_2) closePicker;
                                boolean activityChanged = composer.h(activity);
                                Object onPicked = composer.G();
                                if (activityChanged || onPicked == empty) {
                                    // The picker's result callback receives both the activity and
                                    // the `showPicker` flag.
                                    onPicked = new ValueReference(1, activity, showPicker);
                                    composer.a0(onPicked);
                                }
                                SetupScreenKt.pickerScreen(onClose, (a9.c_2) onPicked, composer, 6);
                                composer.p(false);
                            } else if ((Boolean) showLanguage.getValue()) {
                                composer.Q(602648331);
                                Object closeLanguage = composer.G();
                                if (closeLanguage == empty) {
                                    closeLanguage = new StateClickLambda(showLanguage, 4);
                                    composer.a0(closeLanguage);
                                }
                                OnboardingScreensKt.LanguageSetupScreen((a9.a_2) closeLanguage, composer, 6);
                                composer.p(false);
                            } else {
                                composer.Q(602842081);
                                boolean isOverlayGranted = activity.isOverlayGranted();
                                boolean isAccessibilityEnabled = activity.isAccessibilityEnabled();
                                boolean overlayPromptShown = (Boolean) activity.overlayPromptShown.getValue();
                                boolean batteryUnrestricted = (Boolean) activity.batteryUnrestricted.getValue();
                                boolean shieldRunning = (Boolean) activity.shieldRunning.getValue();
                                String queryText = (String) query.getValue();
                                Object setQuery = composer.G();
                                if (setQuery == empty) {
                                    setQuery = new StringSetter(query, 0);
                                    composer.a0(setQuery);
                                }
                                a9.c_2 onQueryChange = (a9.c_2) setQuery;
                                boolean accessibilityChanged = composer.h(activity);
                                Object openAccessibility = composer.G();
                                if (accessibilityChanged || openAccessibility == empty) {
                                    // The handler names a MainActivity method with its JVM
                                    // descriptor. "()V" means no arguments and a void return.
                                    openAccessibility = new ActionHandler(0, activity, MainActivity.class, "openAccessibilitySettings",
                                            "openAccessibilitySettings()V", 0, 7);
                                    composer.a0(openAccessibility);
                                }
                                a9.a_2 onOpenAccessibility = (a9.a_2) openAccessibility;
                                boolean batteryChanged = composer.h(activity);
                                Object openBattery = composer.G();
                                if (batteryChanged || openBattery == empty) {
                                    openBattery = new ActionHandler(0, activity, MainActivity.class, "openBatterySettings",
                                            "openBatterySettings()V", 0, 5);
                                    composer.a0(openBattery);
                                }
                                a9.a_2 onOpenBattery = (a9.a_2) openBattery;
                                boolean accessibilityPromptShown = (Boolean) activity.accessibilityPromptShown.getValue();
                                boolean setupChanged = composer.h(activity);
                                Object startSetup = composer.G();
                                if (setupChanged || startSetup == empty) {
                                    startSetup = new ActionHandler(0, activity, MainActivity.class, "startSetup", "startSetup()V", 0, 6);
                                    composer.a0(startSetup);
                                }
                                a9.a_2 onStartSetup = (a9.a_2) startSetup;
                                boolean sixthChanged = composer.h(activity);
                                Object sixthAction = composer.G();
                                if (sixthChanged || sixthAction == empty) {
                                    sixthAction = new ActivityAction(activity, 6);
                                    composer.a0(sixthAction);
                                }
                                a9.a_2 onActivityAction = (a9.a_2) sixthAction;
                                boolean shieldChanged = composer.h(activity);
                                Object toggleShield = composer.G();
                                if (shieldChanged || toggleShield == empty) {
                                    // "(Z)V" means toggleShield takes one boolean, which matches
                                    // the single-argument a9.c_2 cast below.
                                    toggleShield = new OverlayRequestHandler(1, activity, MainActivity.class, "toggleShield", "toggleShield(Z)V", 0,
                                            5);
                                    composer.a0(toggleShield);
                                }
                                a9.c_2 onToggleShield = (a9.c_2) toggleShield;
                                Object reopenOnboarding = composer.G();
                                if (reopenOnboarding == empty) {
                                    reopenOnboarding = new StateClickLambda(showOnboarding, 5);
                                    composer.a0(reopenOnboarding);
                                }
                                a9.a_2 onShowOnboarding = (a9.a_2) reopenOnboarding;
                                Object openLanguage = composer.G();
                                if (openLanguage == empty) {
                                    openLanguage = new StateClickLambda(showLanguage, 0);
                                    composer.a0(openLanguage);
                                }
                                a9.a_2 onShowLanguage = (a9.a_2) openLanguage;
                                boolean firstChanged = composer.h(activity);
                                Object firstAction = composer.G();
                                if (firstChanged || firstAction == empty) {
                                    firstAction = new ActivityAction(activity, 0);
                                    composer.a0(firstAction);
                                }
                                a9.a_2 onFirstAction = (a9.a_2) firstAction;
                                boolean secondChanged = composer.h(activity);
                                Object secondAction = composer.G();
                                if (secondChanged || secondAction == empty) {
                                    secondAction = new ActivityAction(activity, 1);
                                    composer.a0(secondAction);
                                }
                                // The trailing lambda gets the premium state and the look
                                // settings, tuning and picker flags. Those three flags can only
                                // become true through it or the other callbacks built here.
                                SetupScreenKt.SetupContent(isOverlayGranted, isAccessibilityEnabled, overlayPromptShown, batteryUnrestricted,
                                        shieldRunning, scrollState, queryText, onQueryChange, onOpenAccessibility, onOpenBattery,
                                        accessibilityPromptShown, onStartSetup, onActivityAction, onToggleShield, onShowOnboarding,
                                        onShowLanguage, onFirstAction, (a9.a_2) secondAction,
                                        p0.f_2.b(-602506563, new ScreenLambda(activity, premiumState, showLookSettings, showTuning, showPicker, 0), composer),
                                        composer, 12582912);
                                composer.p(false);
                            }
                        } else {
                            composer.Q(601419491);
                            Object closeOnboarding = composer.G();
                            if (closeOnboarding == empty) {
                                closeOnboarding = new StateClickLambda(showOnboarding, 9);
                                composer.a0(closeOnboarding);
                            }
                            OnboardingScreensKt.OnboardingPager((a9.a_2) closeOnboarding, composer, 6);
                            composer.p(false);
                        }
                        // This is drawn after, and independently of, whichever screen was chosen
                        // above. All three conditions must hold: a pending purchase, onboarding
                        // done (read again from the current tuning value), and premium not
                        // unlocked.
                        if ((Boolean) activity.purchasePending.getValue() && ((TuningConfig) tuningState.getValue()).onboarded
                                && !((PremiumState) premiumState.getValue()).unlocked) {
                            composer.Q(606092679);
                            boolean activityChanged = composer.h(activity);
                            Object dismissTrial = composer.G();
                            if (activityChanged || dismissTrial == empty) {
                                dismissTrial = new ActivityAction(activity, 2);
                                composer.a0(dismissTrial);
                            }
                            SetupScreenKt.TrialStartedDialog((a9.a_2) dismissTrial, R.string.trial_welcome_title, R.string.trial_welcome_body, composer, 0, 0);
                            composer.p(false);
                        } else {
                            // The empty branch still makes a Q/p pair with its own key, so both
                            // branches have the same shape.
                            composer.Q(606326760);
                            composer.p(false);
                        }
                        // The install dialog depends only on `pendingFlag`, so it can show
                        // together with the trial dialog. Confirm and dismiss are separate
                        // activity actions, 3 and 4.
                        if ((Boolean) activity.pendingFlag.getValue()) {
                            composer.Q(606538304);
                            boolean confirmChanged = composer.h(activity);
                            Object confirmAction = composer.G();
                            if (confirmChanged || confirmAction == empty) {
                                confirmAction = new ActivityAction(activity, 3);
                                composer.a0(confirmAction);
                            }
                            a9.a_2 onConfirm = (a9.a_2) confirmAction;
                            boolean dismissChanged = composer.h(activity);
                            Object dismissAction = composer.G();
                            if (dismissChanged || dismissAction == empty) {
                                dismissAction = new ActivityAction(activity, 4);
                                composer.a0(dismissAction);
                            }
                            SetupScreenKt.showInstallDialog(onConfirm, (a9.a_2) dismissAction, composer, 0);
                            composer.p(false);
                        } else {
                            composer.Q(606730504);
                            composer.p(false);
                        }
                    }
                    return unit;
                }
        }
    }
}
