@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // DrawResult keeps its constructor internal to Compose

package app.sizing

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

import androidx.compose.ui.draw.DrawResult

import androidx.compose.ui.unit.Density

class SizeProvider : Density {
    /**
     * Read through cacheKey on every access, so assigning a new source changes the reported size.
     */
    override val density: Float get() = cacheKey.size.density
    override val fontScale: Float get() = cacheKey.size.fontScale

    var cacheKey: SizeSource = UnspecifiedSize.INSTANCE
    var builder: DrawResult? = null

    fun newBuilder(callback: ContentDrawScope.() -> Unit): DrawResult =
        DrawResult(callback).also {
            builder = it
        }
}
