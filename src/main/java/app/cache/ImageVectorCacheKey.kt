package app.cache

import graphics.VectorImage

/**
 * Equal only when both the image and the config flags match.
 */
data class ImageVectorCacheKey(val imageVector: VectorImage, val configFlags: Int) {
    override fun toString(): String = "ImageVectorEntry(imageVector=$imageVector, configFlags=$configFlags)"
}
