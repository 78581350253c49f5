/*
 * Checks that PercentCornerSize gives a percentage of the shorter side in pixels and refuses more
 * than 100 percent.
 */
package shapes

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import org.junit.Assert.assertEquals
import org.junit.Test

class PercentCornerSizeTest {
    @Test
    fun percentOfTheShortSideInPixels() {
        // 25 percent of the short side of 100 is 25, and density 2 does not change it.
        assertEquals(25f, PercentCornerSize(25f).toPx(Size(200f, 100f), Density(2f)), 0f)
        assertEquals(60f, PercentCornerSize(100f).toPx(Size(60f, 90f), Density(1f)), 0f)
    }

    @Test(expected = IllegalArgumentException::class)
    fun percentAboveHundredIsRefused() {
        PercentCornerSize(100.5f)
    }
}
