package app.mapping

import focus.FocusableView
import model.Element
import source.SourceValue
import target.TargetValue

class BinaryFunction(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, @JvmField val kind: Int
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function2<Any?, Any?, Any?> {
    /**
     * Kind 0 combines two Elements; any other kind passes the bound receiver to
     * FocusableView.handle.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? = when (kind) {
        0 -> Mappings.combine(p0 as Element, p1 as Element)
        else -> FocusableView.handle(receiver as FocusableView, p0 as SourceValue, p1 as TargetValue)
    }
}
