/*
 * Exercises BinaryFunction, which invokes a method looked up by name on a given class. When bound
 * to the Compose host view, it runs onRequestFocusForOwner, returns true and the view gains focus.
 * With no bound receiver, it applies Modifier.then to its first argument with its second, giving
 * the same modifier chain as calling then directly.
 */
package app.mapping

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BinaryFunctionTest {
    @Test
    fun focusReferenceFocusesTheComposeView() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Box(Modifier.size(10.dp).focusable()) }
        shadowOf(Looper.getMainLooper()).idle()
        // Two levels below the content frame sits the view that hosts the Compose content. Its
        // runtime class is passed, so the method is looked up on that class rather than on View.
        val view = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)
        val request = BinaryFunction(2, view, view.javaClass, "onRequestFocusForOwner", "", 0, 1)
        assertEquals(true, request.invoke(null, null))
        assertTrue(view.hasFocus())
        val a = Modifier.padding(1.dp)
        assertEquals(a.then(Modifier.size(2.dp)), BinaryFunction(2, null, Modifier::class.java, "then", "", 0, 0).invoke(a, Modifier.size(2.dp)))
    }
}
