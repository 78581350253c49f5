/*
 * Turns a bound function reference into a one-argument function: invoke appends each candidate to
 * the MutableVector held as the bound receiver, then returns Unit.
 */
package app.functions

import androidx.compose.runtime.collection.MutableVector
import kotlin.jvm.internal.AdaptedFunctionReference

internal class HolderAction(
    arity: Int,
    owner: Class<*>,
    receiver: Any?,
    name: String?,
    signature: String?
) : AdaptedFunctionReference(arity, receiver, owner, name, signature, 0), Function1<ScrollCaptureCandidate, Any?> {
    override fun invoke(candidate: ScrollCaptureCandidate): Any? {
        (receiver as MutableVector<ScrollCaptureCandidate>).add(candidate)
        return Unit
    }
}
