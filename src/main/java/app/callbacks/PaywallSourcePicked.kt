package app.callbacks

import androidx.compose.runtime.MutableState
import com.norlatro.shadetype.MainActivity

/**
 * The picker screen's result (kind 1): the picked paywall source goes to the activity, which shows
 * the paywall for it, and the picker closes.
 */
class PaywallSourcePicked(private val kind: Int, private val activity: MainActivity, private val showPicker: MutableState<Boolean>) : (Any?) -> Unit {
    override fun invoke(source: Any?) {
        activity.paywallSource.value = source as String?
        showPicker.value = false
    }
}
