package app.functions

import androidx.compose.runtime.collection.MutableVector
import kotlin.jvm.internal.AdaptedFunctionReference

internal class HolderAction(
    i: Int,
    clazz: Class<*>,
    instance: Any?,
    name: String?,
    signature: String?
) : AdaptedFunctionReference(i, instance, clazz, name, signature, 0), Function1<DeathRecord, Any?> {
    override fun invoke(deathRecord: DeathRecord): Any? {
        (receiver as MutableVector<DeathRecord>).add(deathRecord)
        return Unit
    }
}
