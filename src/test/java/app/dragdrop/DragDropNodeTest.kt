/*
 * Checks that a DragDropNode sends a drag-move to the child whose bounds hold the pointer, and
 * clears its child when the pointer is over no child. A Robolectric activity composes a 300 px
 * root with two 100 px children. DropElement records every node it creates, so the test can reach
 * the root and both leaves.
 */
package app.dragdrop

import android.os.Looper
import android.view.DragEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DragDropNodeTest {
    /**
     * Identity equality keeps every DropElement instance distinct; update does nothing because the
     * element carries no settings beyond its list.
     */
    private class DropElement(val made: MutableList<DragDropNode>) : ModifierNodeElement<DragDropNode>() {
        override fun create() = DragDropNode().also { made += it }
        override fun update(node: DragDropNode) {}
        override fun equals(other: Any?) = other === this
        override fun hashCode() = System.identityHashCode(this)
    }

    private fun move(x: Float, y: Float) = DragAndDropEvent(
        DragEvent.obtain(DragEvent.ACTION_DRAG_LOCATION, x, y, 0f, 0f, 0, null, null, null, null, null, false)
    )

    @Test
    fun moveRoutesToTheChildUnderThePointer() {
        val root = ArrayList<DragDropNode>()
        val leaves = ArrayList<DragDropNode>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // Converting 100 px through the current density makes the sizes below exact pixel
            // counts whatever density Robolectric uses.
            val px = with(LocalDensity.current) { 100.toDp() }
            Box(Modifier.size(px * 3).then(DropElement(root))) {
                Box(Modifier.size(px).then(DropElement(leaves)))
                // The second child starts at x = 150, so x from 100 to 150 lies in a 50 px gap
                // that belongs to neither child.
                Box(Modifier.absoluteOffset { IntOffset(150, 0) }.size(px).then(DropElement(leaves)))
            }
        }
        // Running the main looper lets composition and layout finish, so both children have bounds
        // and the lists are filled before events are sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        root[0].dispatchDragMove(move(175f, 50f))
        assertSame(leaves[1], root[0].child)
        root[0].dispatchDragMove(move(50f, 50f))
        assertSame(leaves[0], root[0].child)
        // x = 120 is inside the gap, so after this move the root holds no child even though it
        // held one just before.
        root[0].dispatchDragMove(move(120f, 50f))
        assertNull(root[0].child)
    }
}
