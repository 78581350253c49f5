/*
 * Forwards the on/off request to the bound activity's toggleShield. The argument must be a Boolean
 * or the cast throws, and the result is always Unit.
 */
package app.overlay

import com.norlatro.shadetype.MainActivity
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference `activity::toggleShield`, as Kotlin compiles it. */
class OverlayRequestHandler(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Int) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(on: Any?): Any? {
        (boundReceiver as MainActivity).toggleShield(on as Boolean)
        return Unit
    }
}
