package app.overlay2

import android.graphics.Rect
import app.core.ErrorLogger

/**
 * The overridden toString labels its output Visible, not VisibleInfo.
 */
internal data class VisibleInfo(val imeBounds: Rect, val packageName: String?) : ErrorLogger() {
    override fun toString() = "Visible(imeBounds=$imeBounds, packageName=$packageName)"
}
