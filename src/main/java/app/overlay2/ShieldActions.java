/*
 * Runnables that drive a ShieldService's pill controller, `veil`, with one job per `which`. Mode 0
 * resets or rebuilds an overlay that uses another window setup or a blur layer. Mode 1 resizes the
 * scrim and repositions. Mode 2 runs the trial check. Mode 3 shows the veil and a timed blur
 * strip. The last mode handles a request to show the veil, with a once-a-day limit for users
 * without pro access. Modes 0, 1 and the last one read `veil` when they run and do nothing if it
 * is null.
 */
package app.overlay2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.helpers.IntentHelpers;
import logging.ErrorLogger;
import premium.PremiumManager;

import com.norlatro.shadetype.MainActivity;
import com.norlatro.shadetype.R;
import com.norlatro.shadetype.ShieldService;

import java.time.LocalDate;

public final class ShieldActions implements Runnable {
    public final int which;
    public final ShieldService service;

    public ShieldActions(ShieldService service, int which) {
        this.which = which;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (which) {
            case 0:
                {
                    PillOverlayController overlayController = this.service.veil;
                    // The overlay is redone only if it uses the alternate window, a window manager
                    // other than the default, or a blur layout. A plain overlay is left as it is.
                    if (overlayController != null && (overlayController.useAltWindow
                            || overlayController.pillWindowManager != overlayController.defaultWindowManager
                            || overlayController.blurLayout != null)) {
                        // A collapsed pill is fully reset. An expanded one is rebuilt and its
                        // scrim shown again, unless it is mid-collapse, which is left to finish.
                        if (!overlayController.isExpanded) {
                            overlayController.reset();
                        } else if (!overlayController.isCollapsing) {
                            overlayController.rebuild();
                            overlayController.showScrim();
                        }
                    }
                    return;
                }
            case 1:
                {
                    PillOverlayController overlayController = this.service.veil;
                    if (overlayController != null) {
                        if (overlayController.isExpanded) {
                            WindowManager.LayoutParams lp = overlayController.scrimParams;
                            if (lp != null) {
                                int newHeight = overlayController.getHeightOffset();
                                // The scrim is resized only when it is not yet marked sized or its
                                // height differs. For example, a height of 1200 with an offset of
                                // 1200 and sized true skips the window update.
                                if (!overlayController.isScrimSized || lp.height != newHeight) {
                                    lp.height = newHeight;
                                    overlayController.isScrimSized = true;
                                    overlayController.updateLayout(overlayController.scrimView, lp);
                                }
                            }
                            // updatePosition runs on every expanded pass, even when the height
                            // already matched.
                            overlayController.updatePosition();
                        } else if (overlayController.pillLayout != null) {
                            // A collapsed pill is repositioned only when its layout exists.
                            overlayController.updatePositions();
                        }
                    }
                    return;
                }
            case 2:
                {
                    ShieldService shieldService = this.service;
                    boolean running = ShieldService.isRunning;
                    shieldService.checkTrial();
                    return;
                }
            case 3:
                {
                    ShieldService shieldService = this.service;
                    shieldService.showVeilIfUnlocked();
                    PillOverlayController overlayController = shieldService.veil;
                    if (overlayController != null) {
                        ShadeTask hideBlurTask = overlayController.blurHideTask;
                        // Blur appears only when the pill is active, the veil is shown and blur is
                        // enabled in settings. Otherwise the blur layer is not touched, and any
                        // queued hide stays pending.
                        if (overlayController.isActive && overlayController.veilShown && overlayController.settings.blurEnabled) {
                            overlayController.createBlur();
                            View blurView = overlayController.blurLayout;
                            if (blurView != null) {
                                WindowManager.LayoutParams blurLp = overlayController.blurParams;
                                if (blurLp != null) {
                                    // The strip height is dpToPx(200), capped at
                                    // getHeightOffset(). If dpToPx(200) gives 600 and the offset
                                    // is 450, the strip is 450 high. An offset of 800 keeps 600.
                                    int desiredHeight = overlayController.dpToPx(200);
                                    int defaultHeight = overlayController.getHeightOffset();
                                    if (desiredHeight > defaultHeight) {
                                        desiredHeight = defaultHeight;
                                    }
                                    if (blurLp.height != desiredHeight) {
                                        blurLp.height = desiredHeight;
                                        overlayController.updateLayout(blurView, blurLp);
                                    }
                                    blurView.setVisibility(View.VISIBLE);
                                    // Removing the queued hide first restarts the 8 s timer on
                                    // each run instead of stacking several hides.
                                    blurView.removeCallbacks(hideBlurTask);
                                    blurView.postDelayed(hideBlurTask, 8000L);
                                }
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    ShieldService shieldService = this.service;
                    PillOverlayController overlayController = shieldService.veil;
                    if (overlayController != null) {
                        shieldService.showVeilIfUnlocked();
                        // A request while expanded only collapses the pill, and this happens
                        // before the overlay permission is checked.
                        if (overlayController.isExpanded && !overlayController.isCollapsing) {
                            overlayController.collapse();
                            return;
                        }
                        // Without overlay permission, the activity is opened and the veil is not
                        // shown.
                        if (!Settings.canDrawOverlays(shieldService)) {
                            Intent intent = new Intent(shieldService, MainActivity.class);
                            try {
                                shieldService.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } catch (Throwable th) {
                                ErrorLogger.log(th);
                            }
                        } else {
                            PremiumManager premiumManager = PremiumManager.instance;
                            if (!PremiumManager.hasProAccess()) {
                                // Free users get the veil once per day
                                SharedPreferences preferences = ErrorLogger.freeScreenVeilPrefs;
                                // The stored day is compared with today's epoch day. Missing
                                // preferences or a missing key give Long.MIN_VALUE, which never
                                // matches, so the first use on a given day goes through.
                                if ((preferences != null ? preferences.getLong("used_day", Long.MIN_VALUE) : Long.MIN_VALUE)
                                        == LocalDate.now().toEpochDay()) {
                                    // A second use on the same day opens the upgrade screen and
                                    // skips the veil. If starting it fails, the error is logged
                                    // and the method still returns.
                                    Intent upgradeIntent = IntentHelpers.createUpgradeIntent(shieldService, "screen_veil_daily");
                                    try {
                                        shieldService.startActivity(upgradeIntent.addFlags(268435456));
                                        return;
                                    } catch (Throwable th) {
                                        ErrorLogger.log(th);
                                        return;
                                    }
                                }
                                SharedPreferences usagePrefs = ErrorLogger.freeScreenVeilPrefs;
                                if (usagePrefs != null) {
                                    SharedPreferences.Editor editor = usagePrefs.edit();
                                    if (editor != null) {
                                        SharedPreferences.Editor updated = editor.putLong("used_day",
                                                LocalDate.now().toEpochDay());
                                        if (updated != null) {
                                            updated.apply();
                                        }
                                    }
                                }
                                Toast.makeText(shieldService, R.string.toast_screen_free_today, 1).show();
                            }
                            if (overlayController.isExpanded && !overlayController.isCollapsing) {
                                overlayController.collapse();
                            } else {
                                // Otherwise, including while a collapse is in progress,
                                // pendingExpand is cleared and then show() is called.
                                overlayController.pendingExpand = false;
                                overlayController.show();
                            }
                        }
                    }
                    return;
                }
        }
    }
}
