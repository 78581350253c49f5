package app.overlay2

import android.graphics.Rect
import app.action.ServiceTask
import bridge.AppBridge
import com.norlatro.shadetype.KeyboardAccessibilityService

/** 0 = the throttled re-check of the windows, 1 = send the keyboard bounds to the service. */
class KeyboardTask(private val service: KeyboardAccessibilityService, private val which: Int) : Runnable {
    override fun run() {
        if (which == 0) {
            service.scheduleOverlayUpdate(true)
            return
        }
        val shield = AppBridge.service ?: return
        shield.handler.post(ServiceTask(17, shield, VisibleInfo(Rect(service.keyboardBounds), service.currentPackage)))
        service.hidePending = true
    }
}
