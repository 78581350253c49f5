package app.functions

import callbacks.ValueCallback
import kotlin.jvm.internal.a_2
import nodes.NodeStack

internal class HolderAction(
    i: Int,
    clazz: Class<*>,
    instance: Any?,
    name: String?,
    signature: String?
) : a_2(i, clazz, instance, name, signature), ValueCallback<DeathRecord, Unit> {
    override fun invoke(deathRecord: DeathRecord) {
        (a as NodeStack).add(deathRecord)
        return Unit
    }
}
