/*
 * An OverlayState variant that carries IME bounds and a nullable package name, with its own
 * toString.
 */
package app.overlay2

import android.graphics.Rect

data class VisibleInfo(val imeBounds: Rect, @JvmField val packageName: String?) : OverlayState() {
    override fun toString() = "Visible(imeBounds=$imeBounds, packageName=$packageName)"
}
