package app.overlay2;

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
        // MotionEvent action codes: 0 is ACTION_DOWN, 1 is ACTION_UP, 3 is ACTION_CANCEL.
        int actionMasked = motionEvent.getActionMasked();
        PillOverlayController overlayController = this.controller;
        // Every event is consumed by returning true, so the view's own click handling never sees
        // it. While active, down hides and up or cancel shows the scrim again.
        if (actionMasked != 0) {
            if ((actionMasked == 1 || actionMasked == 3) && overlayController.isActive) {
                overlayController.showScrim();
                return true;
            }
        } else if (overlayController.isActive) {
            this.view.performHapticFeedback(1);
            overlayController.hide(false);
        }
        return true;
    }
}
