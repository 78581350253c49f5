package app.functions

import kotlin.jvm.internal.Lambda

// kind 0 ignores a Long, kind 1 yields a record's key, any other kind yields a record's height.
internal class FieldSelector(arity: Int, private val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    companion object {
        val LONG_SINK = FieldSelector(1, 0)
        val CANDIDATE_KEY = FieldSelector(1, 1)
        val CANDIDATE_HEIGHT = FieldSelector(1, 2)
    }

    override fun invoke(value: Any?): Any? = when (kind) {
        // Casting still throws ClassCastException for a non-Number argument, even though the Long
        // is discarded.
        0 -> {
            (value as Number).toLong()
            Unit
        }
        1 -> (value as ScrollCaptureCandidate).key
        else -> (value as ScrollCaptureCandidate).bounds.let { it.bottom - it.top }
    }
}
