package app.overlay2

import android.graphics.Rect
import app.overlay2.OverlayState as ErrorLogger

/**
 * The overridden toString labels its output Visible, not VisibleInfo.
 */
data class VisibleInfo(val imeBounds: Rect, @JvmField val packageName: String?) : ErrorLogger() {
    override fun toString() = "Visible(imeBounds=$imeBounds, packageName=$packageName)"
}
