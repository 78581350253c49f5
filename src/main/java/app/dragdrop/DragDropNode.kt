/*
 * Routes drag-and-drop events from a node to whichever descendant DragDropNode lies under the
 * pointer, and each descendant routes the same way to its own children. dispatchDragMove picks the
 * target, fires exit, enter and move on it, and stores it in child. Accept, enter, exit and drop
 * calls are forwarded to that stored child, so a drop reaches a target only after a move has set
 * child, and dragExited or onDetach clears it.
 */
package app.dragdrop

import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.toAndroidDragEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.node.traverseChildren

/**
 * Tracks the current hovered child across move events so enter/exit callbacks follow the hit target
 * when it changes mid-drag.
 */
class DragDropNode : Modifier.Node(), TraversableNode, DelegatableNode {
    companion object DragDropTraverseKey

    /**
     * Descendant under the pointer as of the last move; null means no target, so forwarded calls
     * do nothing.
     */
    var child: DragDropNode? = null

    override fun onDetach() {
        child = null
    }

    override val traverseKey: Any = DragDropTraverseKey

    fun canAcceptDrag(event: DragAndDropEvent): Boolean {
        return child?.canAcceptDrag(event) ?: false
    }

    fun dragEntered(event: DragAndDropEvent) {
        child?.dragEntered(event)
    }

    fun dragExited(event: DragAndDropEvent) {
        child?.dragExited(event)
        child = null
    }

    fun dispatchDragMove(event: DragAndDropEvent) {
        val currentChild = child
        // Keeps the current child while the pointer is still inside its bounds, so a full
        // traversal runs only when the pointer leaves it or there is no child yet.
        val resolvedTarget = if (currentChild != null &&
            event.toAndroidDragEvent().let { currentChild.contains(Offset(it.x, it.y)) }
        ) {
            currentChild
        } else {
            resolveTarget(event)
        }

        when {
            resolvedTarget != null && currentChild == null -> {
                resolvedTarget.dragEntered(event)
                // The new target gets a move right after entering so it can resolve its own nested
                // target.
                resolvedTarget.dispatchDragMove(event)
            }
            resolvedTarget == null && currentChild != null -> {
                currentChild.dragExited(event)
            }
            // The old target is exited before the new one is entered.
            resolvedTarget != currentChild -> {
                currentChild?.dragExited(event)
                resolvedTarget?.dragEntered(event)
                resolvedTarget?.dispatchDragMove(event)
            }
            else -> {
                resolvedTarget?.dispatchDragMove(event)
            }
        }
        child = resolvedTarget
    }

    fun dispatchDrop(event: DragAndDropEvent) {
        child?.dispatchDrop(event)
    }

    // Looks for a descendant drop target under the drag position; none while detached.
    private fun resolveTarget(event: DragAndDropEvent): DragDropNode? {
        return if (node.isAttached) {
            var target: DragDropNode? = null
            traverseChildren { node ->
                val dragEvent = event.toAndroidDragEvent()
                // Once one node matches, target is no longer null, so among overlapping nodes the
                // first hit in traversal order wins; returning true keeps the traversal going.
                if (target == null && node.contains(Offset(dragEvent.x, dragEvent.y))) {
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

// Whether the position (in root coordinates) lies within the node's laid-out bounds; false while detached.
private fun DelegatableNode.contains(positionInRoot: Offset): Boolean {
    if (!node.isAttached) return false
    val coordinates = requireLayoutCoordinates()
    if (!coordinates.isAttached) return false
    val (x1, y1) = coordinates.positionInRoot()
    return positionInRoot.x in x1..(x1 + coordinates.size.width) && positionInRoot.y in y1..(y1 + coordinates.size.height)
}
