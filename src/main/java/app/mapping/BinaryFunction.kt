/*
 * A two-argument function reference whose kind field selects the behaviour. Kind 0 chains two
 * Compose modifiers. Any other kind reflectively calls a focus request on the bound
 * AndroidComposeView receiver, passing a direction and a rectangle.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // AndroidComposeView is internal to Compose
package app.mapping

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.AndroidComposeView

/**
 * kind is stored as a field so one class serves both behaviours; receiver is read only when kind
 * is not 0.
 */
class BinaryFunction(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, @JvmField val kind: Int
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function2<Any?, Any?, Any?> {
    /**
     * Kind 0 combines two Elements; any other kind passes the bound receiver to
     * AndroidComposeView.onRequestFocusForOwner.
     */
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        // The result applies first's elements before second's.
        0 -> (first as Modifier).then(second as Modifier)
        else -> AndroidComposeView::class.java.getDeclaredMethod("onRequestFocusForOwner-7o62pno", FocusDirection::class.java, Rect::class.java).apply { isAccessible = true }.invoke(receiver as AndroidComposeView, first as FocusDirection?, second as Rect?)
    }
}
