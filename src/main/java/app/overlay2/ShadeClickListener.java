package app.overlay2;

import android.view.View;

/**
 * Click handler for the overlay's buttons, with the action selected by `which`. Every case plays
 * haptic feedback first.
 */
public final class ShadeClickListener implements View.OnClickListener {
    public final int which;
    public final PillOverlayController controller;

    public ShadeClickListener(PillOverlayController controller, int which) {
        this.which = which;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (which) {
            case 0:
                {
                    view.performHapticFeedback(1);
                    PillOverlayController overlayController = this.controller;
                    // Expanded takes priority: a tap collapses first. Only an overlay that is not
                    // expanded gets deactivated and hidden.
                    if (overlayController.isExpanded) {
                        overlayController.collapse();
                    } else {
                        overlayController.isActive = false;
                        overlayController.hide(true);
                        overlayController.updateButtons();
                    }
                    return;
                }
            case 1:
                {
                    view.performHapticFeedback(1);
                    PillOverlayController overlayController = this.controller;
                    if (overlayController.isExpanded) {
                        overlayController.collapse();
                    } else if (overlayController.isActive) {
                        overlayController.isActive = false;
                        overlayController.hide(true);
                        overlayController.updateButtons();
                    } else {
                        overlayController.dismiss(false);
                    }
                    return;
                }
            case 2:
                {
                    view.performHapticFeedback(1);
                    PillOverlayController overlayController = this.controller;
                    ShadeTask shadeTask = overlayController.pillRunnable;
                    View pillLayout = overlayController.pillLayout;
                    if (pillLayout != null) {
                        ShieldLookup shieldLookup = overlayController.onHidden;
                        // The subtitle is captured at tap time. It is null when no `onHidden`
                        // lookup is set.
                        overlayController.subtitle = shieldLookup != null ? (String) shieldLookup.invoke() : null;
                        overlayController.peekPending = true;
                        overlayController.updateButtons();
                        overlayController.adjustPillX();
                        // Removing before posting restarts the 5 s peek timer on repeated taps
                        // instead of queuing several runs.
                        pillLayout.removeCallbacks(shadeTask);
                        pillLayout.postDelayed(shadeTask, 5000L);
                    }
                    return;
                }
            case 3:
                {
                    view.performHapticFeedback(1);
                    this.controller.hideAnimated();
                    return;
                }
            case 4:
                {
                    view.performHapticFeedback(1);
                    PillOverlayController overlayController = this.controller;
                    // The subtitle is read before hideAnimated. The callback runs only when both
                    // the subtitle and `onChanged` are non-null.
                    String text = overlayController.subtitle;
                    overlayController.hideAnimated();
                    if (text != null) {
                        StringCallback stringCallback = overlayController.onChanged;
                        if (stringCallback != null) {
                            stringCallback.invoke(text);
                        }
                    }
                    return;
                }
            default:
                {
                    view.performHapticFeedback(1);
                    PillOverlayController overlayController = this.controller;
                    overlayController.hideAnimated();
                    // The overlay is hidden before `onAction` runs, and the action's return value
                    // is ignored.
                    ShieldLookup action = overlayController.onAction;
                    if (action != null) {
                        action.invoke();
                    }
                    return;
                }
        }
    }
}
