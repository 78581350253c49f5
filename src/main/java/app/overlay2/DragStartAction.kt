/*
 * Prepares the pill for a drag. It copies the window's current x and y into shared IntRefs, which
 * ScreenLambda's drag branch adds offsets to, then gives long-press haptic feedback, cancels any
 * running animation, resets translationY and fades the pill.
 */
package app.overlay2

import android.view.HapticFeedbackConstants
import android.view.WindowManager
import com.norlatro.shadetype.PillLayout
import kotlin.jvm.internal.Ref

internal class DragStartAction(private val startX: Ref.IntRef, private val params: WindowManager.LayoutParams,
    private val startY: Ref.IntRef, private val view: PillLayout, private val controller: PillOverlayController) : () -> Unit {
    override fun invoke() { startX.element = params.x
        startY.element = params.y
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        view.animate().cancel()
        view.translationY = 0f
        // The target alpha is 90% of the clamped opacity. For example, a pillOpacity of 0.2 is
        // raised to 0.4, so alpha goes to 0.36.
        view.animate().alpha(0.9f * controller.settings.pillOpacity.coerceIn(0.4f, 1.0f)).setDuration(controller.scaleDuration(120L)).start() }
}
