package app.sizing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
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
    private class SquarePainter : Painter() {
        override val intrinsicSize = Size(50f, 50f)
        var drawnSize: Size? = null
        override fun DrawScope.onDraw() {
            drawnSize = size
        }
    }

    private data class PainterElement(val painter: Painter) : ModifierNodeElement<PainterModifier>() {
        override fun create() = PainterModifier(painter, true, Alignment.Center, ContentScale.Fit, 1f, null)
        override fun update(node: PainterModifier) {}
    }

    @Test
    fun sizesFromThePainterWhenOnlyTheHeightIsFixedAndDrawsIt() {
        val painter = SquarePainter()
        var measured = IntSize.Zero
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // Width 0..300 (bounded, not fixed), height fixed at 100.
            Box(Modifier.layout { m, _ ->
                val p = m.measure(Constraints(0, 300, 100, 100))
                layout(p.width, p.height) { p.place(0, 0) }
            }.onSizeChanged { measured = it }.then(PainterElement(painter)))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val view = activity.window.decorView
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))

        // Fit keeps the 50×50 painter; the fixed height stays 100.
        assertEquals(IntSize(50, 100), measured)
        assertEquals(Size(50f, 50f), painter.drawnSize)
    }
}
