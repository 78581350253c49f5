package app.tuning

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.norlatro.shadetype.R
import app.overlay2.StateClickLambda
import app.prefs.ConfigTransform
import app.prefs.TuningStore
import app.prefs.TuningConfig

// ── Auto-veil settings ────────────────────────────────────────────────────────

@Composable
fun AutoVeilSettingsContent(
    isPro: Boolean,
    isInTrial: Boolean,
    settingsState: State<TuningConfig>,
    dialogState: MutableState<PackageMode?>,
    context: Context,
    onAction: (SettingsActionIntent) -> Unit,
    autoVeilPromptState: MutableState<Boolean>,
    skipPromptState: MutableState<Boolean>,
) {
    val p = TuningStore.prefs
    // Only the first auto-veil app is kept. An empty list gives an empty set, so
    // freeAutoVeilPackage is null.
    val freeAutoVeilApps = settingsState.value.autoVeilApps.firstOrNull()?.let { setOf(it) } ?: emptySet()
    val freeAutoVeilPackage = freeAutoVeilApps.firstOrNull()
    val autoVeilTitle = stringResource(R.string.tuning_auto_veil)
    val autoVeilSummary = when {
        // This summary names an app only when pro, a first package exists, and more than one app
        // is listed.
        isPro && freeAutoVeilPackage != null && settingsState.value.autoVeilApps.size > 1 -> {
            // Falls back to the package name when the app label can't be read
            val appLabel = remember(freeAutoVeilPackage) {
                // Keyed on the package, so the package-manager lookup runs again only when the
                // first app changes.
                runCatching {
                    val pm = context.packageManager
                    pm.getApplicationLabel(pm.getApplicationInfo(freeAutoVeilPackage, 0)).toString()
                }.getOrElse { freeAutoVeilPackage }
            }
            stringResource(R.string.tuning_auto_veil_free_one, appLabel, settingsState.value.autoVeilApps.size)
        }
        // In trial with no apps, this has its own empty text. Otherwise appsSummary handles it.
        isInTrial && settingsState.value.autoVeilApps.isEmpty() -> stringResource(R.string.tuning_auto_veil_empty_free)
        else -> appsSummary(settingsState.value.autoVeilApps, R.string.tuning_auto_veil_empty)
    }
    // Created once without keys, so it always writes to the first dialogState it saw.
    val onAutoVeilClick = remember { StateClickLambda(dialogState, 18) }
    SettingsRow(autoVeilTitle, autoVeilSummary, onClick = onAutoVeilClick)
    SettingsDivider()

    val skipTitle = stringResource(R.string.tuning_skip)
    val skipSummary = appsSummary(settingsState.value.skipApps, R.string.tuning_skip_empty)
    // Rebuilt only when isPro, settingsState or onAction change. New prompt or dialog states alone
    // keep the old handler.
    val onSkipClick = remember(isPro, settingsState, onAction) {
        SkipRowClick(isPro, settingsState, dialogState, onAction, autoVeilPromptState, skipPromptState)
    }
    SettingsRow(skipTitle, skipSummary, isInTrial, onClick = onSkipClick)
    SettingsDivider()

    val config = settingsState.value
    // This and the boot toggle share arguments and differ only in the last value, 0 versus 1.
    val onConfigClick = remember(onAction) {
        TuningRowAction(onAction, autoVeilPromptState, skipPromptState, dialogState, 0)
    }
    TuningConfigRow(config, isPro, onConfigClick)
    SettingsDivider()

    val bootTitle = stringResource(R.string.tuning_boot)
    val bootDescription = stringResource(R.string.tuning_boot_detail)
    val startOnBoot = settingsState.value.startOnBoot
    val onBootToggle = remember(onAction) {
        TuningRowAction(onAction, autoVeilPromptState, skipPromptState, dialogState, 1)
    }
    val bootTransform = remember { ConfigTransform(28) }
    SettingsSwitchRow(bootTitle, bootDescription, startOnBoot, isInTrial, isPro, onBootToggle, bootTransform)
}
