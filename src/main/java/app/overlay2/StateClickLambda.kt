package app.overlay2

import androidx.compose.runtime.MutableState
import app.tuning.PackageChoiceMode as PackageMode

/**
 * A click that sets a remembered screen state, picked by code: 1-4 and 9 close the look settings,
 * tuning, picker, language and onboarding screens; 0, 5-8 and 14 open the language, onboarding,
 * look settings, tuning, picker screens and the screen-veil apps dialog; 18 opens the auto-veil app
 * picker.
 */
class StateClickLambda(private val state: MutableState<*>, private val code: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (code) {
            1, 2, 3, 4, 9 -> (state as MutableState<Boolean>).value = false
            18 -> (state as MutableState<PackageMode?>).value = PackageMode.AutoVeil
            else -> (state as MutableState<Boolean>).value = true
        }
    }
}
