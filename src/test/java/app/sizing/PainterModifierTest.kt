/*
 * Drives two drawing nodes through a real composition in a Robolectric activity and checks what
 * they measure and draw. Each test hands its node to Compose through a small ModifierNodeElement
 * and lets drawn compose and lay out the content. drawn then forces a draw pass into a bitmap. The
 * assertions read only what the nodes recorded during that pass.
 */
package app.sizing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PainterModifierTest {
    /**
     * Has a fixed 50×50 intrinsic size. onDraw only records the size it was given, so the test can
     * tell that the painter was drawn and at what size.
     */
    private class SquarePainter : Painter() {
        override val intrinsicSize = Size(50f, 50f)
        var drawnSize: Size? = null
        override fun DrawScope.onDraw() {
            drawnSize = size
        }
    }

    /**
     * As a data class, its equality follows the painter. update does nothing, so the node keeps
     * the arguments it was created with.
     */
    private data class PainterElement(val painter: Painter) : ModifierNodeElement<PainterModifier>() {
        override fun create() = PainterModifier(painter, true, Alignment.Center, ContentScale.Fit, 1f, null)
        override fun update(node: PainterModifier) {}
    }

    /**
     * create returns the very node the test holds, so the test can set drawAction beforehand and
     * observe its effects. Identity equality means two wrappers are never treated as the same
     * element.
     */
    private class NodeElement(val node: Modifier.Node) : ModifierNodeElement<Modifier.Node>() {
        override fun create() = node
        override fun update(node: Modifier.Node) {}
        override fun equals(other: Any?) = other === this
        override fun hashCode() = System.identityHashCode(this)
    }

    private fun drawn(content: @Composable () -> Unit) {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        // 100 ms of main-looper time lets composition, measure and layout run before the explicit
        // draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val view = activity.window.decorView
        // Drawing the decor view into an ARGB bitmap of its own size makes the nodes' draw code
        // run.
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun sizesFromThePainterWhenOnlyTheHeightIsFixedAndDrawsIt() {
        val painter = SquarePainter()
        var measured = IntSize.Zero
        drawn {
            // Width 0..300 (bounded, not fixed), height fixed at 100.
            Box(Modifier.layout { m, _ ->
                val p = m.measure(Constraints(0, 300, 100, 100))
                layout(p.width, p.height) { p.place(0, 0) }
            }.onSizeChanged { measured = it }.then(PainterElement(painter)))
        }

        // Fit keeps the 50×50 painter; the fixed height stays 100.
        assertEquals(IntSize(50, 100), measured)
        // The painter is drawn at its intrinsic 50×50 rather than over the whole 50×100 node.
        assertEquals(Size(50f, 50f), painter.drawnSize)
    }

    @Test
    fun drawBehindDrawsContentAfterAndDrawWithContentLeavesItToTheAction() {
        val calls = ArrayList<String>()
        // behind only records and draws no content itself; withContent records first and then
        // calls drawContent, which is what lets "content" appear.
        val behind = DrawBehindModifier().apply { drawAction = { calls += "behind" } }
        val withContent = DrawWithContentModifier().apply { drawAction = { calls += "before"; it.drawContent() } }
        drawn {
            Box(Modifier.size(10.dp).then(NodeElement(behind)).then(NodeElement(withContent)).drawBehind { calls += "content" })
        }
        // takeLast(3) looks only at the last draw, in case the content was drawn more than once.
        // Content comes after both actions.
        assertEquals(listOf("behind", "before", "content"), calls.takeLast(3))
    }
}
