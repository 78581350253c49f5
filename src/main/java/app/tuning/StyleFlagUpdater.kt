package app.tuning

import app.prefs.TuningConfig
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope

class StyleFlagUpdater(val kind: Int, val enabled: Boolean) : (Any?) -> Any {

    /**
     * Kind 3 draws into a DrawScope and returns Unit; the rest return a TuningConfig copy,
     * and any kind outside 0 to 3 sets startOnBoot.
     */
    override fun invoke(value: Any?): Any {
        return when (kind) {
            // useCustomVeil
            0 -> (value as TuningConfig).copy(useCustomVeil = enabled)
            // coverPopups
            1 -> (value as TuningConfig).copy(coverPopups = enabled)
            // scheduleEnabled
            2 -> (value as TuningConfig).copy(scheduleEnabled = enabled)
            3 -> { // one-pixel line along the bottom edge, accented when enabled
                (value as DrawScope).apply {
                    drawRect(
                        color = if (enabled) Palette.accent.copy(alpha = 0.35f) else Palette.divider,
                        topLeft = Offset(0f, size.height - 1f),
                        size = Size(size.width, 1.0f),
                    )
                }
                Unit
            }
            // startOnBoot
            else -> (value as TuningConfig).copy(startOnBoot = enabled)
        }
    }
}
