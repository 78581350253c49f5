package app.functions

import androidx.compose.ui.unit.IntRect

// Compose's scroll-capture candidate, private in the library: its depth in the
// semantics tree, the sort key, and its viewport bounds in the window.
class ScrollCaptureCandidate(val key: Int, val bounds: IntRect)
