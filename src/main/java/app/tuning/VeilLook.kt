package app.tuning

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap

/**
 * What the veil is wearing: the surface colours ([top]/[bottom]/[alpha]) and the two
 * optional images, [photo] and [decoy].
 */
data class VeilLook(
    val top: Color,
    val bottom: Color,
    val alpha: Float,
    val photo: ImageBitmap?,
    val decoy: ImageBitmap?,
) {
    /**
     * DEFAULT is built once, on first use, from the secondary colour AppTheme holds at that
     * moment.
     */
    companion object {
        /** Look without any images. */
        val DEFAULT = VeilLook(
            top = Color(0xE607090A),
            bottom = AppTheme.secondaryColor.copy(alpha = 0.9f),
            alpha = 1f,
            photo = null,
            decoy = null,
        )
    }
}
