@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // DrawResult keeps its constructor internal to Compose

package app.sizing

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

import androidx.compose.ui.draw.DrawResult

import androidx.compose.ui.unit.Density

class SizeProvider : Density {
    /**
     * Read through sizeSource on every access, so assigning a new source changes the reported size.
     */
    override val density: Float get() = sizeSource.density.density
    override val fontScale: Float get() = sizeSource.density.fontScale

    var sizeSource: SizeSource = UnspecifiedSize.INSTANCE
    var drawResult: DrawResult? = null

    fun newDrawResult(callback: ContentDrawScope.() -> Unit): DrawResult =
        DrawResult(callback).also {
            drawResult = it
        }
}
