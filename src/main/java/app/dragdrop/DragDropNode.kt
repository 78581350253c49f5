package app.dragdrop

import android.view.DragEvent
import androidx.lifecycle.i0_2
import c9.a_2
import s1.f_2
import s1.l_2
import s1.q1_2
import t0.n_2
import y4.b_2

/**
 * Tracks the current hovered child across move events so enter/exit callbacks follow the hit target
 * when it changes mid-drag.
 */
class DragDropNode : n_2(), q1_2, l_2 {
    var child: DragDropNode? = null

    override fun A0() {
        child = null
    }

    override fun r(): Any = DragDropTraverseKey

    fun canAcceptDrag(event: i0_2): Boolean {
        return child?.canAcceptDrag(event) ?: false
    }

    fun dragEntered(event: i0_2) {
        child?.dragEntered(event)
    }

    fun dragExited(event: i0_2) {
        child?.dragExited(event)
        // Cleared so that a later move enters a target again.
        child = null
    }

    fun dispatchDragMove(event: i0_2) {
        val currentChild = child
        // Keeps the current child while the position is still inside it, so the descendants are
        // not searched on every move.
        val resolvedTarget = if (currentChild != null &&
            (event.b as DragEvent).let { a_2.i(currentChild, b_2.a(it.x, it.y)) }
        ) {
            currentChild
        } else {
            resolveTarget(event)
        }

        when {
            resolvedTarget != null && currentChild == null -> {
                resolvedTarget.dragEntered(event)
                // A newly entered target also gets this move, so it sees the current position at
                // once.
                resolvedTarget.dispatchDragMove(event)
            }
            resolvedTarget == null && currentChild != null -> {
                currentChild.dragExited(event)
            }
            // The new target is entered before the old one is exited.
            resolvedTarget != currentChild -> {
                resolvedTarget?.dragEntered(event)
                resolvedTarget?.dispatchDragMove(event)
                currentChild?.dragExited(event)
            }
            else -> {
                resolvedTarget?.dispatchDragMove(event)
            }
        }
        // This is stored only after the callbacks, so they still see the previous child.
        child = resolvedTarget
    }

    fun dispatchDrop(event: i0_2) {
        child?.dispatchDrop(event)
    }

    // Looks for a descendant drop target under the drag position; none while detached.
    private fun resolveTarget(event: i0_2): DragDropNode? {
        return if (a_3.r_3) {
            var target: DragDropNode? = null
            f_2.x(this) { node ->
                val dragEvent = event.b as DragEvent
                // Only the first hit is kept; later matches are ignored.
                if (target == null && a_2.i(node, b_2.a(dragEvent.x, dragEvent.y))) {
                    target = node
                }
                true
            }
            target
        } else {
            null
        }
    }
}
