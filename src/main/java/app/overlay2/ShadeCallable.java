/*
 * Wraps one of three no-argument actions as a Kotlin Function0, chosen by `which`, and casts the
 * two untyped captured objects differently in each mode. Mode 0 treats them as a pill controller
 * and its pill view and returns a Boolean. Modes 1 and 2 pass the second object, as an AccentColor
 * or a SpokenLanguage, to the first object used as a Function1, then return Unit.
 */
package app.overlay2;

import android.view.HapticFeedbackConstants;
import android.view.View;

import app.prefs.AccentColor;
import app.prefs.SpokenLanguage;

import com.norlatro.shadetype.PillLayout;

public final class ShadeCallable implements kotlin.jvm.functions.Function0 {
    public final int which;
    public final Object firstComponent;
    public final Object secondComponent;

    public ShadeCallable(int which, Object firstComponent, Object secondComponent) {
        this.which = which;
        this.firstComponent = firstComponent;
        this.secondComponent = secondComponent;
    }

    @Override
    public final Object invoke() {
        switch (which) {
            case 0:
                {
                    PillOverlayController overlayController = (PillOverlayController) this.firstComponent;
                    // These casts throw ClassCastException if the constructor was given other
                    // types for this mode.
                    View pill = (PillLayout) this.secondComponent;
                    boolean active = overlayController.isActive;
                    boolean handled = false;
                    // Handled only when the controller is both active and `canPeek`. Otherwise
                    // the method returns false with no haptic feedback.
                    if (active && overlayController.canPeek) {
                        pill.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        // `handled` is set only after hide(false) returns, so true is reported
                        // only once the hide call has completed.
                        overlayController.hide(false);
                        handled = true;
                    }
                    return handled;
                }
            case 1:
                {
                    ((kotlin.jvm.functions.Function1) this.firstComponent).invoke((AccentColor) this.secondComponent);
                    break;
                }
            default:
                {
                    ((kotlin.jvm.functions.Function1) this.firstComponent).invoke((SpokenLanguage) this.secondComponent);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
