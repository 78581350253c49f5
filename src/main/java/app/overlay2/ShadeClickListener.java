/*
 * Routes taps on the pill overlay's buttons to a shared PillOverlayController, with one mode per
 * button selected by `which`. Every mode starts with a VIRTUAL_KEY haptic on the tapped view. Each
 * then changes controller flags and calls the controller's refresh methods, such as updateButtons
 * and adjustPillX, so the layout follows the new state. Modes 0 and 1 handle expansion and
 * activation, mode 2 opens the menu with a 5 s auto-close, and modes 3 to 5 close the menu. The
 * last two then fire the never-here or turn-off callback.
 */
package app.overlay2;

import android.view.HapticFeedbackConstants;
import android.view.View;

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
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    PillOverlayController overlayController = this.controller;
                    // An expanded pill is collapsed first. Activation changes only while the pill
                    // is collapsed.
                    if (overlayController.isExpanded) {
                        overlayController.collapse();
                    } else {
                        // isActive is cleared before hide(true) and updateButtons run, so both
                        // read the inactive value.
                        overlayController.isActive = false;
                        overlayController.hide(true);
                        overlayController.updateButtons();
                    }
                    return;
                }
            case 1:
                {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    PillOverlayController overlayController = this.controller;
                    if (overlayController.isExpanded) {
                        overlayController.collapse();
                    } else if (overlayController.isActive) {
                        overlayController.isActive = false;
                        overlayController.hide(true);
                        overlayController.updateButtons();
                    } else {
                        overlayController.engage(false);
                    }
                    return;
                }
            case 2:
                {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    PillOverlayController overlayController = this.controller;
                    ShadeTask closeMenuTask = overlayController.closeMenuTask;
                    View pillLayout = overlayController.pillLayout;
                    // Without an attached pill, the tap does nothing beyond the haptic, and
                    // menuOpen stays unchanged.
                    if (pillLayout != null) {
                        ShieldLookup packageLookup = overlayController.packageLookup;
                        // The never-here package is captured at tap time. It is null when no
                        // `packageLookup` is set.
                        overlayController.neverHerePackage = packageLookup != null ? (String) packageLookup.invoke() : null;
                        // menuOpen is set before updateButtons and adjustPillX, so both see the
                        // open menu.
                        overlayController.menuOpen = true;
                        overlayController.updateButtons();
                        overlayController.adjustPillX();
                        // Removing before posting restarts the 5 s menu timer on repeated taps
                        // instead of queuing several runs.
                        pillLayout.removeCallbacks(closeMenuTask);
                        pillLayout.postDelayed(closeMenuTask, 5000L);
                    }
                    return;
                }
            case 3:
                {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    // closeMenu does all the work here. No callback follows, unlike modes 4 and 5.
                    this.controller.closeMenu();
                    return;
                }
            case 4:
                {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    PillOverlayController overlayController = this.controller;
                    // The never-here package is read before closeMenu. The callback runs only when both
                    // the package and `onNeverHere` are non-null.
                    String text = overlayController.neverHerePackage;
                    overlayController.closeMenu();
                    if (text != null) {
                        StringCallback onNeverHere = overlayController.onNeverHere;
                        if (onNeverHere != null) {
                            onNeverHere.invoke(text);
                        }
                    }
                    return;
                }
            default:
                {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    PillOverlayController overlayController = this.controller;
                    overlayController.closeMenu();
                    // The menu is closed before `onTurnOff` runs, and the action's return value
                    // is ignored.
                    ShieldLookup onTurnOff = overlayController.onTurnOff;
                    if (onTurnOff != null) {
                        onTurnOff.invoke();
                    }
                    return;
                }
        }
    }
}
