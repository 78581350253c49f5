/*
 * Watches permission and binding state by reposting itself on the activity's handler, with `which`
 * choosing one of two loops. Mode 0 keeps `overlayPromptShown` equal to whether the accessibility
 * service is enabled but not yet bound through AppBridge, and checks again every 2 s while that
 * holds. Any other mode checks every 500 ms until the elapsed-realtime clock reaches
 * `overlayDeadline`. It stops early once one of three grant conditions appears, then removes the
 * static HUD overlay view and brings MainActivity to the front.
 */
package app.overlay2;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.ViewManager;
import android.widget.FrameLayout;

import hud.HudOverlay;
import logging.ErrorLogger;
import bridge.AppBridge;

import com.norlatro.shadetype.MainActivity;

public final class OverlayWatchdog implements Runnable {
    public final int which;
    public final MainActivity activity;

    public OverlayWatchdog(MainActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (which) {
            case 0:
                {
                    boolean showPrompt;
                    if (this.activity.isAccessibilityServiceEnabled() && !AppBridge.accessibilityBound) {
                        showPrompt = true;
                    } else {
                        showPrompt = false;
                    }
                    this.activity.overlayPromptShown.setValue(showPrompt);
                    if (showPrompt) {
                        // Reposting `this` keeps the same mode. The loop ends on the first run
                        // where the prompt is not needed, and that run has already set the flag to
                        // false.
                        this.activity.handler.postDelayed(this, 2000L);
                    }
                    return;
                }
            default:
                {
                    // Fires when any one of three pairs disagrees: the system allows overlays but
                    // isOverlayGranted() is false, hasAccessibilityAccess() is true but
                    // isAccessibilityEnabled() is false, or the prompt is still shown while
                    // AppBridge reports the service bound.
                    if (Settings.canDrawOverlays(this.activity) && !this.activity.isOverlayGranted()
                            || this.activity.hasAccessibilityAccess() && !this.activity.isAccessibilityEnabled()
                            || this.activity.overlayPromptShown.getValue() && AppBridge.accessibilityBound) {
                        FrameLayout hudView = HudOverlay.view;
                        if (hudView != null) {
                            try {
                                ViewManager viewManager = HudOverlay.windowManager;
                                if (viewManager != null) {
                                    viewManager.removeView(hudView);
                                }
                            } catch (Throwable th) {
                                ErrorLogger.log(th);
                            }
                            // The static fields are cleared even if removeView threw, so a later
                            // run finds the view null and does not try to remove it again.
                            HudOverlay.view = null;
                            HudOverlay.windowManager = null;
                        }
                        Context context = this.activity;
                        try {
                            // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity
                            // to the top and hands it the intent, instead of creating a second
                            // copy.
                            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        } catch (Throwable th) {
                            ErrorLogger.log(th);
                        }
                    } else {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        MainActivity target = this.activity;
                        // Past the deadline the chain stops without any action. For example, a
                        // deadline 10 s after the first post allows about 20 checks at 500 ms.
                        if (elapsedRealtime < target.overlayDeadline) {
                            target.handler.postDelayed(this, 500L);
                        }
                    }
                    return;
                }
        }
    }
}
