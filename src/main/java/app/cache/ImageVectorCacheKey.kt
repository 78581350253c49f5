/*
 * Cache key pairing an ImageVector with configuration flags; equality uses both fields.
 */
package app.cache

import androidx.compose.ui.graphics.vector.ImageVector

data class ImageVectorCacheKey(val imageVector: ImageVector, val configFlags: Int) {
    override fun toString(): String = "ImageVectorEntry(imageVector=$imageVector, configFlags=$configFlags)"
}
