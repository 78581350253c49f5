package app.overlay2;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Runnable form of the controller actions, selected by `which`. The controller keeps instances as
 * `closeMenuTask` and `blurHideTask` and posts them with delays.
 */
public final class ShadeTask implements Runnable {
    public final int which;
    public final PillOverlayController controller;

    public ShadeTask(PillOverlayController controller, int which) {
        this.which = which;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (which) {
            case 0:
                this.controller.hideBlur();
                return;
            case 1:
                {
                    PillOverlayController overlayController = this.controller;
                    // Closes the menu only if it is open. Clearing the flag first makes a second
                    // run a no-op. Removing `closeMenuTask` drops any copy still queued on the
                    // pill.
                    if (overlayController.menuOpen) {
                        overlayController.menuOpen = false;
                        View pillLayout = overlayController.pillLayout;
                        if (pillLayout != null) {
                            pillLayout.removeCallbacks(overlayController.closeMenuTask);
                        }
                        overlayController.updateButtons();
                        overlayController.adjustPillX();
                    }
                    return;
                }
            case 2:
                this.controller.reset();
                return;
            case 3:
                this.controller.updatePosition();
                return;
            default:
                {
                    PillOverlayController overlayController = this.controller;
                    View backdrop = overlayController.backdrop;
                    if (backdrop != null) {
                        ViewPropertyAnimator animator = backdrop.animate();
                        if (animator != null) {
                            ViewPropertyAnimator alpha = animator.alpha(1.0F);
                            if (alpha != null) {
                                // Fades the backdrop to full opacity over a 220 ms base duration,
                                // scaled by scaleDuration.
                                ViewPropertyAnimator duration = alpha.setDuration(overlayController.scaleDuration(220L));
                                if (duration != null) {
                                    duration.start();
                                }
                            }
                        }
                    }
                    return;
                }
        }
    }
}
