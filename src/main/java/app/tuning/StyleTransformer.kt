package app.tuning

import app.prefs.TuningConfig
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.math.roundToInt

class StyleTransformer(val kind: Int, val fraction: Float) : (Any?) -> Any {

    /**
     * Kinds 2 and 5 change a GraphicsLayerScope in place; the rest return a changed TuningConfig
     * copy, and any kind outside 0 to 5 sets screenVeilOpacity.
     */
    override fun invoke(value: Any?): Any {
        return when (kind) {
            // pillOpacity
            0 -> (value as TuningConfig).copy(pillOpacity = fraction)
            // pillSizeDp
            1 -> (value as TuningConfig).copy(pillSizeDp = fraction.roundToInt())
            2 -> { // alpha follows the fraction, kept between 0.4 and 1
                (value as GraphicsLayerScope).apply {
                    alpha = fraction.coerceIn(0.4f, 1f)
                }
                Unit
            }
            // veilOffsetDp
            3 -> (value as TuningConfig).copy(veilOffsetDp = fraction.roundToInt())
            // veilOpacity
            4 -> (value as TuningConfig).copy(veilOpacity = fraction)
            5 -> { // fades in while sliding from 22 density units down to its place
                (value as GraphicsLayerScope).apply {
                    alpha = fraction
                    // At density 2 and fraction 0.5 the offset is 2 × 22 × 0.5 = 22, and it
                    // reaches 0 at fraction 1.
                    translationY = density * 22 * (1f - fraction)
                }
                Unit
            }
            // screenVeilOpacity, marked as set by the user
            else -> (value as TuningConfig).copy(screenVeilOpacity = fraction, screenVeilOpacitySet = true)
        }
    }
}
