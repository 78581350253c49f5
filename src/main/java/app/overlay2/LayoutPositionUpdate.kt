package app.overlay2

import android.view.WindowManager
import app.prefs.VeilConfig

/**
 * Type 0 copies the position into lastX and lastY, other types into cx and cy. All other fields
 * are kept.
 */
internal class LayoutPositionUpdate(private val params: WindowManager.LayoutParams, private val type: Int) : (Any?) -> VeilConfig {
    override fun invoke(p1: Any?) = when (type) {
        0 -> (p1 as VeilConfig).copy(lastX = params.x, lastY = params.y)
        else -> (p1 as VeilConfig).copy(cx = params.x, cy = params.y)
    }
}
