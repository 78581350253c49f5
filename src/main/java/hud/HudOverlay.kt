package hud

import android.view.WindowManager
import android.widget.FrameLayout

/** A help overlay left attached over system settings, removed when the app comes back. */
object HudOverlay {
    @JvmField var view: FrameLayout? = null
    @JvmField var windowManager: WindowManager? = null
}
