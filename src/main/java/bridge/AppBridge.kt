package bridge

import android.view.WindowManager
import com.norlatro.shadetype.ShieldService

/**
 * The one runtime bridge between the activity, the accessibility service and the shield service.
 */
object AppBridge {
    /** The accessibility service is bound. */
    @JvmField @Volatile var accessibilityBound = false
    /** MainActivity is in the foreground. */
    @JvmField @Volatile var inForeground = false
    /** The running shield service, published once it is set up. */
    @JvmField @Volatile var service: ShieldService? = null
    /** Paywall source to hand to the service when the app comes to the front. */
    @JvmField @Volatile var pendingSource: String? = null
    /** The accessibility service's window manager, for overlay windows above other overlays. */
    @JvmField @Volatile var windowManager: WindowManager? = null
    /** Foreground package last published by the accessibility service. */
    @JvmField @Volatile var activePackage: String? = null
    /** While the screen veil is up, the keyboard pill ignores the app lists and the schedule. */
    @JvmField @Volatile var manualOverride = false

    @JvmStatic fun onVeilStateChanged(expanded: Boolean) {
        manualOverride = expanded
    }
}
