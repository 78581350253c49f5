/*
 * Handles touches on a view for the pill controller and reacts only while the controller is
 * active. A press gives a haptic tick on the stored view and calls hide(false). A release or
 * cancel calls showScrim. Every path returns true, so each event counts as consumed and the view's
 * own touch and click handling never receive it.
 */
package app.overlay2;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

public final class ShadeTouchListener implements View.OnTouchListener {
    public final PillOverlayController controller;
    public final View view;

    public ShadeTouchListener(PillOverlayController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        PillOverlayController overlayController = this.controller;
        // Moves other than down, up and cancel fall through to the final return with no action.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if ((actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) && overlayController.isActive) {
                overlayController.showScrim();
                return true;
            }
        } else if (overlayController.isActive) {
            this.view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            overlayController.hide(false);
        }
        return true;
    }
}
