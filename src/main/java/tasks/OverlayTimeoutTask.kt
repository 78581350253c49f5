package tasks

import app.overlay2.ShieldActions
import bridge.AppBridge

/**
 * Posted when the accessibility service connects (1): the shield service moves its overlay
 * windows onto the accessibility window manager.
 */
class OverlayTimeoutTask(private val which: Int) : Runnable {
    override fun run() {
        val service = AppBridge.service ?: return
        if (which == 1) {
            service.veil?.useAltWindow = AppBridge.windowManager != null
            service.handler.post(ShieldActions(service, 0))
        }
    }
}
