/*
 * Checks two groups of PreviewLambda kinds. Setting kinds either map a TuningConfig or write one
 * value into TuningStore. Kind 4 draws in the surface colour at the top centre of its draw scope.
 * Native graphics mode lets the drawing be read back pixel by pixel from a real bitmap. reset
 * clears the cached prefs and the in-memory config, so each test starts from defaults.
 */
package app.prefs

import android.app.Application
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.tuning.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewLambdaTest {
    @Before
    fun reset() {
        TuningStore.prefs = null
        TuningStore.update { TuningConfig() }
    }

    @Test
    fun settingKindsWriteTheirOwnField() {
        val c = TuningConfig()
        assertEquals(c.copy(armed = true), PreviewLambda(0)(c))
        assertEquals(c.copy(armed = false), PreviewLambda(1)(c.copy(armed = true)))
        assertEquals(c.copy(norlatroSeen = true), PreviewLambda(27)(c))
        // These kinds return nothing to compare; they write into TuningStore, and the expected
        // config below is what their writes must add up to.
        PreviewLambda(14)(0.7f)
        PreviewLambda(17)(6)
        PreviewLambda(22)(480)
        PreviewLambda(23)(1000)
        PreviewLambda(28)(true)
        PreviewLambda(29)("pkg")
        val expected = c.copy(
            veilOpacity = 0.7f, scheduleDays = setOf(1, 2, 3, 4, 5, 6), scheduleStartMinutes = 480,
            scheduleEndMinutes = 1000, startOnBoot = true, screenVeilApps = setOf("pkg"),
        )
        assertEquals(expected, TuningStore.getSettings())
    }

    @Test
    fun triangleKindDrawsAtTheTopCentreOnly() {
        val bitmap = ImageBitmap(100, 100)
        CanvasDrawScope().draw(Density(1f), LayoutDirection.Ltr, Canvas(bitmap), Size(100f, 100f)) { PreviewLambda(4)(this) }
        val pixels = bitmap.toPixelMap()
        // Pixel (50, 2) near the top middle is painted in the surface colour. The centre and the
        // top-left corner stay fully transparent, which limits the shape to the upper middle.
        assertEquals(AppTheme.surfaceColor, pixels[50, 2])
        assertEquals(0f, pixels[50, 50].alpha)
        assertEquals(0f, pixels[2, 2].alpha)
    }
}
