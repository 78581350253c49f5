package app.tuning

import app.edits.TogglePackageChoice
import app.prefs.TuningConfig
import app.prefs.TuningStore
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@Suppress("UNCHECKED_CAST")
class PackageChoiceHandler(
    private val mode: PackageChoiceMode,
    private val isPro: Boolean,
    private val settingsState: State<TuningConfig>,
    private val onAction: (String) -> Unit,
    private val planState: MutableState<PlanType?>,
    private val pendingState: MutableState<(() -> Unit)?>,
    private val trialState: MutableState<Boolean>,
) : Function1<String, Unit> {

    override fun invoke(packageName: String) {
        // Fires only for a package not yet in a non-empty auto-veil list. Choosing a listed
        // package again never triggers it.
        val freeTierAlreadyUsed = !isPro &&
            mode == PackageChoiceMode.AutoVeil &&
            !settingsState.value.autoVeil.contains(packageName) &&
            settingsState.value.autoVeil.isNotEmpty()
        // Unlike auto-veil, the skip list may be empty. Any unlisted package triggers this while
        // isPro is false.
        val freeSkipAlreadyUsed = !isPro &&
            mode == PackageChoiceMode.Skip &&
            !settingsState.value.skipped.contains(packageName)
        // The two flags need different modes, so at most one is true. The pending action carries
        // the package name with 0 for auto-veil or 1 for skip.
        when {
            freeTierAlreadyUsed -> handleLicenseResult(
                onAction,
                planState,
                pendingState,
                trialState,
                "auto_veil",
                RouteNavigateAction(packageName, 0) as () -> Unit,
            )

            freeSkipAlreadyUsed -> handleLicenseResult(
                onAction,
                planState,
                pendingState,
                trialState,
                "skip",
                RouteNavigateAction(packageName, 1) as () -> Unit,
            )

            else -> TuningStore.update(TogglePackageChoice(3, mode, packageName))
        }
    }
}
