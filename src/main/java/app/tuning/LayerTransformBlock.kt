/*
 * Applies fractionProvider's value, read on each draw, to a layer: kind 0 slides it in from the
 * left, others fade alpha.
 */
package app.tuning

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Graphics-layer block driven by [fractionProvider].
 *
 * kind = 0 => translationX
 * kind = 1 => alpha
 */
class LayerTransformBlock(
    private val fractionProvider: () -> Float,
    private val kind: Int,
) : Function1<GraphicsLayerScope, Unit> {

    override fun invoke(layer: GraphicsLayerScope) {
        val frac = fractionProvider()
        when (kind) {
            // For width 400: 0 gives -400, 0.5 gives -200, 1 gives 0.
            0 -> layer.translationX = -(1f - frac) * layer.size.width
            else -> layer.alpha = frac
        }
    }
}
