@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE") // TextFieldSelectionManager and updateChangedFlags are internal to Compose
package app.ui.handlers

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

// Two-argument function that re-invokes a composable with its captured arguments; [kind] picks which one.
class ParamLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val flag: Boolean,
    @JvmField val flags: Int,
    @JvmField val payload: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Kind 0 passes enabled and action on to BackHandler.
     */
    constructor(enabled: Boolean, action: Function0<*>, flags: Int) : this(0, enabled, flags, action)

    constructor(target: TextFieldSelectionManager, expanded: Boolean, flags: Int) : this(1, expanded, flags, target)

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        when (kind) {
            0 -> {
                // The low bit of flags is always set before the call; every argument is given, so $default is 0.
                Class.forName("androidx.activity.compose.BackHandlerKt").getMethod("BackHandler", Boolean::class.java, Function0::class.java, Composer::class.java, Int::class.java, Int::class.java).invoke(null, flag, payload as Function0<*>, composer, flags or 1, 0)
            }
            else -> {
                val flags = updateChangedFlags(flags or 1)
                Class.forName("androidx.compose.foundation.text.CoreTextFieldKt").getDeclaredMethod("SelectionToolbarAndHandles", TextFieldSelectionManager::class.java, Boolean::class.java, Composer::class.java, Int::class.java).apply { isAccessible = true }.invoke(null, payload as TextFieldSelectionManager, flag, composer, flags)
            }
        }
        return Unit
    }
}
