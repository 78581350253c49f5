package app.overlay2

/** The keyboard state the accessibility service sends: VisibleInfo, or HIDDEN. */
sealed class OverlayState {
    object HIDDEN : OverlayState() {
        override fun toString() = "Hidden"
    }
}
