package app.tuning

import app.prefs.TuningConfig
import callbacks.ValueCallback
import conversions.roundToInt
import core.UnitValue
import graphics.GraphicsLayerScope
import mathutils.MathHelpers

class StyleTransformer(val kind: Int, val fraction: Float) : ValueCallback {

    /**
     * Kinds 2 and 5 change a GraphicsLayerScope in place; the rest return a changed TuningConfig
     * copy, and any kind outside 0 to 5 sets noteHighlightStrength.
     */
    override fun invoke(value: Any?): Any {
        return when (kind) {
            // masterVolume
            0 -> (value as TuningConfig).copy(masterVolume = fraction)
            // noteVolume
            1 -> (value as TuningConfig).copy(noteVolume = fraction.roundToInt())
            2 -> { // alpha follows the fraction, kept between 0.4 and 1
                (value as GraphicsLayerScope).apply {
                    setAlpha(MathHelpers.clamp(fraction, 0.4f, 1f))
                }
                UnitValue.INSTANCE
            }
            // maxFps
            3 -> (value as TuningConfig).copy(maxFps = fraction.roundToInt())
            // viewportWidthFraction
            4 -> (value as TuningConfig).copy(viewportWidthFraction = fraction)
            5 -> { // fades in while sliding from 22 density units down to its place
                (value as GraphicsLayerScope).apply {
                    setAlpha(fraction)
                    // At density 2 and fraction 0.5 the offset is 2 × 22 × 0.5 = 22, and it
                    // reaches 0 at fraction 1.
                    setTranslationY(getDensity() * 22 * (1f - fraction))
                }
                UnitValue.INSTANCE
            }
            // noteHighlightStrength
            else -> (value as TuningConfig).copy(noteHighlightStrength = fraction)
        }
    }
}
