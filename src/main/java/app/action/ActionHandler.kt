package app.action

import com.norlatro.shadetype.MainActivity
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to a no-argument MainActivity method, as Kotlin compiles `activity::name`; kind
 * 5 is openBatterySettings, 6 startSetup, 7 openAccessibilitySettings.
 */
class ActionHandler(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Int) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Any? {
        val activity = boundReceiver as MainActivity
        when (kind) {
            5 -> activity.openBatterySettings()
            6 -> activity.startSetup()
            else -> activity.openAccessibilitySettings()
        }
        return Unit
    }
}
