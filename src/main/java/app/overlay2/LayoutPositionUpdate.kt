package app.overlay2

import android.view.WindowManager
import app.prefs.TuningConfig

/**
 * Type 0 copies the position into screenPillX and screenPillY, other types into pillX and pillY. All other fields
 * are kept.
 */
internal class LayoutPositionUpdate(private val params: WindowManager.LayoutParams, private val type: Int) : (Any?) -> TuningConfig {
    override fun invoke(config: Any?) = when (type) {
        0 -> (config as TuningConfig).copy(screenPillX = params.x, screenPillY = params.y)
        else -> (config as TuningConfig).copy(pillX = params.x, pillY = params.y)
    }
}
