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
     * Kind 0 passes flag and action on to BackHandler.
     */
    constructor(primary: Boolean, action: Function0<*>, i: Int) : this(0, primary, i, action)

    constructor(target: TextFieldSelectionManager, expanded: Boolean, i: Int) : this(1, expanded, i, target)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        when (kind) {
            0 -> {
                val flags = flags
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
