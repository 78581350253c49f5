package app.tuning

import app.prefs.TuningConfig
import callbacks.ValueCallback
import core.UnitValue
import drawscope.DrawScope
import geometry.SizeUtils
import graphics.ColorUtils
import offsets.OffsetFactory
import sizes.SizeFactory

class StyleFlagUpdater(val kind: Int, val enabled: Boolean) : ValueCallback {

    /**
     * Kind 3 draws into a DrawScope and returns UnitValue; the rest return a TuningConfig copy,
     * and any kind outside 0 to 3 sets debugShowLabels.
     */
    override fun invoke(value: Any?): Any {
        return when (kind) {
            // idleAutoPlay
            0 -> (value as TuningConfig).copy(idleAutoPlay = enabled)
            // pianoLabelSizeScalesWithWidth
            1 -> (value as TuningConfig).copy(pianoLabelSizeScalesWithWidth = enabled)
            // pianoOctaveEndTextureUnderside
            2 -> (value as TuningConfig).copy(pianoOctaveEndTextureUnderside = enabled)
            3 -> { // one-pixel line along the bottom edge, accented when enabled
                (value as DrawScope).apply {
                    drawRect(
                        color = if (enabled) ColorUtils.withAlpha(Palette.accent, 0.35f) else Palette.divider,
                        topLeft = OffsetFactory.of(0f, SizeUtils.height(getSize()) - 1f),
                        size = SizeFactory.of(SizeUtils.width(getSize()), 1.0f),
                    )
                }
                UnitValue.INSTANCE
            }
            // debugShowLabels
            else -> (value as TuningConfig).copy(debugShowLabels = enabled)
        }
    }
}
