package app.tuning

import app.edits.ValueReference
import app.prefs.TuningConfig
import app.prefs.TuningStore
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class PackageChoiceHandler(
    private val mode: PackageChoiceMode,
    private val isPro: Boolean,
    private val settingsState: State<TuningConfig>,
    private val onAction: (SettingsActionIntent) -> Unit,
    private val autoVeilPromptState: MutableState<Boolean>,
    private val skipPromptState: MutableState<Boolean>,
    private val dialogState: MutableState<PackageMode?>,
) : Function1<String, Unit> {

    override fun invoke(p1: String) {
        val pkg = p1
        // Fires only for a package not yet in a non-empty auto-veil list. Choosing a listed
        // package again never triggers it.
        val freeTierAlreadyUsed = isPro &&
            mode == PackageChoiceMode.AutoVeil &&
            !settingsState.value.autoVeilApps.contains(pkg) &&
            settingsState.value.autoVeilApps.isNotEmpty()
        // Unlike auto-veil, the skip list may be empty. Any unlisted package triggers this while
        // isPro is true.
        val freeSkipAlreadyUsed = isPro &&
            mode == PackageChoiceMode.Skip &&
            !settingsState.value.skipApps.contains(pkg)
        // The two flags need different modes, so at most one is true. The pending action carries
        // pkg with 0 for auto-veil or 1 for skip.
        when {
            freeTierAlreadyUsed -> buster(
                onAction,
                autoVeilPromptState,
                skipPromptState,
                dialogState,
                "auto_veil",
                PendingPackageAction(pkg, 0),
            )

            freeSkipAlreadyUsed -> buster(
                onAction,
                autoVeilPromptState,
                skipPromptState,
                dialogState,
                "skip",
                PendingPackageAction(pkg, 1),
            )

            else -> TuningStore.update(ValueReference(3, mode, pkg))
        }
    }
}
