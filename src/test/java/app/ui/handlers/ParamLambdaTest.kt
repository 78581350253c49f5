/*
 * Composes two ParamLambda instances inside an activity's content, one given a back callback and
 * one given a TextFieldSelectionManager, then presses back and checks that the callback ran
 * exactly once. Suppressing INVISIBLE_MEMBER and INVISIBLE_REFERENCE lets this file use internal
 * Compose declarations such as TextFieldSelectionManager.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui.handlers

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.currentComposer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParamLambdaTest {
    @Test
    fun restartLambdasComposeBackHandlerAndSelectionHandles() {
        // Counts how often the back callback passed to the first ParamLambda runs.
        var backs = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ParamLambda(true, { backs++ }, 0).invoke(currentComposer, 0)
            ParamLambda(TextFieldSelectionManager(), true, 0).invoke(currentComposer, 0)
        }
        // Runs pending main-thread work so the composition is in place before the back press
        // below.
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, backs)
    }
}
