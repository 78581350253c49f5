package app.ui.handlers

import c0.s0_2
import h0.p_2
import kotlin.jvm.internal.Lambda
import q7.u_2
import y.o0_2

// Two-argument function that re-invokes a composable with its captured arguments; [kind] picks which one.
class ParamLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val flag: Boolean,
    @JvmField val flags: Int,
    @JvmField val payload: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Kind 0 passes flag and action on to u_2.b.
     */
    constructor(primary: Boolean, action: Function0<*>, i: Int) : this(0, primary, i, action)

    constructor(target: s0_2, expanded: Boolean, i: Int) : this(1, expanded, i, target)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as p_2
        when (kind) {
            0 -> {
                val flags = flags
                // The low bit of flags is always set before the call.
                u_2.b(flag, payload as Function0<*>, composer, flags or 1)
            }
            else -> {
                val flags = h0.d_2.V(flags or 1)
                o0_2.h(payload as s0_2, flag, composer, flags)
            }
        }
        return Unit
    }
}
