/*
 * Calls DispatchLambda directly with Compose and AndroidX internal objects and checks each kind's
 * effect: back callbacks, sheet dismissal, fling steps, saveable keys, text callbacks, edit
 * commands and focus search. The file-level suppressions let the test reach internal Compose
 * types. The new helper builds classes without public constructors by reflection. Six of the seven
 * cases pass an int kind as the last argument and call invoke once with what the lambda receives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package app.ui.handlers

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DispatchLambdaTest {
    /**
     * Takes the first declared constructor with as many parameters as there are arguments; the
     * argument types are not checked.
     */
    private fun new(name: String, vararg a: Any?) = Class.forName(name).declaredConstructors.first { it.parameterCount == a.size }.apply { isAccessible = true }.newInstance(*a)
    /**
     * Built per test instance, which JUnit creates anew for each test.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun backCallbackIsRegisteredUntilDisposed() {
        var backs = 0
        // BackHandler's internal callback class, enabled and holding the handler lambda in a
        // state.
        val callback = new("androidx.activity.compose.BackHandlerKt\$BackHandler\$backCallback\$1\$1", true, mutableStateOf({ backs++; Unit }))
        // Kind 0 registers the callback with the dispatcher for the activity and returns the
        // disposal. One back press counts once, and after dispose no enabled callback remains.
        val result = DispatchLambda(activity.onBackPressedDispatcher, activity, callback, 0).invoke(null) as DisposableEffectResult
        activity.onBackPressedDispatcher.onBackPressed()
        result.dispose()
        assertFalse(activity.onBackPressedDispatcher.hasEnabledCallbacks())
        assertEquals(1, backs)
    }

    @Test
    fun hiddenSheetIsDismissedWhenSettlingEnds() {
        var dismissed = 0
        // An already-cancelled Job on the unconfined dispatcher. Kind 1 still counts one dismissal
        // when invoked with 0f.
        val scope = CoroutineScope(Dispatchers.Unconfined + Job().apply { cancel() })
        DispatchLambda(scope, SheetState(false, Density(1f)), { dismissed++ }, 1).invoke(0f)
        assertEquals(1, dismissed)
    }

    @Test
    fun flingStepCancelsWhenScrollIsNotConsumed() {
        var cancelled = false
        // Current value 130 and velocity 5; onCancel records that the animation was cancelled.
        val scope = AnimationScope(130f, Float.VectorConverter, AnimationVector1D(5f), 0L, 0f, 0L, true) { cancelled = true }
        val (previous, next) = Ref.FloatRef().apply { element = 100f } to Ref.FloatRef()
        // Always consumes 10 less than it is asked, so any nonzero step is left partly unconsumed.
        val scroller = object : ScrollScope { override fun scrollBy(pixels: Float) = pixels - 10f }
        DispatchLambda(previous, scroller, next, 4).invoke(scope)
        // previous moves to the value 130 and next takes the velocity 5, and the animation is
        // cancelled.
        assertEquals(listOf(130f, 5f), listOf(previous.element, next.element))
        assertTrue(cancelled && !scope.isRunning)
    }

    @Test
    fun saveableKeyIsRefusedTwiceUntilDisposed() {
        // A holder with an empty saved map and a registry holder for the key "k".
        val holder = new("androidx.compose.runtime.saveable.SaveableStateHolderImpl", mutableMapOf<Any, Any>())
        val key = new("androidx.compose.runtime.saveable.SaveableStateHolderImpl\$RegistryHolder", holder, "k")
        val result = DispatchLambda(holder, "k", key, 5).invoke(null) as DisposableEffectResult
        // Registering the same key again while the first registration is live throws; after
        // dispose the key can be registered again.
        assertThrows(IllegalArgumentException::class.java) { DispatchLambda(holder, "k", key, 5).invoke(null) }
        result.dispose()
        DispatchLambda(holder, "k", key, 5).invoke(null)
    }

    @Test
    fun textCallbackFiresOnlyWhenTextChanges() {
        val seen = ArrayList<Any?>()
        // The second state holds null and the third the text "ab". A value whose text is still
        // "ab" is not reported, while "abc" is reported as its text string.
        val lambda = DispatchLambda({ s: Any? -> seen += s }, mutableStateOf<Any?>(null), mutableStateOf<Any?>("ab"), 9)
        lambda.invoke(TextFieldValue("ab", TextRange(1)))
        lambda.invoke(TextFieldValue("abc"))
        assertEquals(listOf("abc"), seen)
    }

    @Test
    fun editCommandsReachTheResultCallback() {
        // The cursor sits at the end of "ab", so committing "c" yields "abc".
        val processor = EditProcessor().apply { reset(TextFieldValue("ab", TextRange(2)), null) }
        var out: Any? = null
        DispatchLambda(processor, { v: Any? -> out = v }, Ref.ObjectRef<Any?>(), 11).invoke(listOf(CommitTextCommand("c", 1)))
        assertEquals("abc", (out as TextFieldValue).text)
    }

    @Test
    fun focusSearchStopsAtSourceAndFailsAtRoot() {
        activity.setContent {}
        // The content view's first child is the ComposeView set by setContent, and its first child
        // is the AndroidComposeView whose focus owner is used.
        val view = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)
        val owner = (view as AndroidComposeView).focusOwner as FocusOwnerImpl
        val source = FocusTargetNode()
        // The predicate refuses the source node itself. Invoking with the source yields false,
        // with another node true, and with the root focus node it throws IllegalStateException.
        val lambda = DispatchLambda(source, owner, { n: FocusTargetNode -> n !== source })
        assertEquals(listOf(false, true), listOf(lambda.invoke(source), lambda.invoke(FocusTargetNode())))
        assertThrows(IllegalStateException::class.java) { lambda.invoke(owner.rootFocusNode) }
    }
}
