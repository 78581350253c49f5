/*
 * Function whose invoke always returns null, and INSTANCE holds a shared zero-arity one.
 */
package app.ui.handlers

import kotlin.jvm.internal.Lambda

class NullLambda(arity: Int) : Lambda<Any?>(arity), Function0<Any?> {

    override fun invoke(): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = NullLambda(0)
    }
}
