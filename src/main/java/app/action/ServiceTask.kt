/*
 * Applies a change from the accessibility side on the shield service: it stores the new foreground
 * package and re-runs the lookup, or it stores the keyboard state and updates the veil.
 */
package app.action

import app.overlay2.ShieldLookup
import app.overlay2.OverlayState
import app.overlay2.VisibleInfo
import com.norlatro.shadetype.ShieldService

/** 16 = the foreground package changed, 17 = the keyboard state changed. */
class ServiceTask(private val which: Int, private val service: ShieldService, private val arg: Any?) : Runnable {
    override fun run() {
        if (which == 16) {
            service.currentPackage = arg as String?
            ShieldLookup(service, 2).invoke()
            return
        }
        val state = arg as OverlayState
        service.screenState = state
        // Any state other than VisibleInfo idles the pill.
        if (state is VisibleInfo) service.updateVeil(state) else service.veil?.resetIdle()
    }
}
