/*
 * Turns the scrim off and shrinks its window back to 1 dp through the controller when built with
 * needsHeightReset true. With false, it does nothing.
 */
package app.overlay2;

import android.view.WindowManager;

public final class ShadeHeightReset implements Runnable {
    public final boolean needsHeightReset;
    public final PillOverlayController controller;

    public ShadeHeightReset(boolean needsHeightReset, PillOverlayController controller) {
        this.needsHeightReset = needsHeightReset;
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (needsHeightReset) {
            PillOverlayController overlayController = this.controller;
            overlayController.setScrimActive(false);
            WindowManager.LayoutParams layoutParams = overlayController.scrimParams;
            // isScrimSized guards the window update. A repeated run, with the scrim already marked
            // unsized, skips the layout call.
            if (layoutParams != null && overlayController.isScrimSized) {
                layoutParams.height = overlayController.dpToPx(1);
                overlayController.isScrimSized = false;
                overlayController.updateLayout(overlayController.scrimView, layoutParams);
            }
        }
    }
}
