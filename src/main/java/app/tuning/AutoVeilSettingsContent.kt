/*
 * Builds the auto-veil, skip, schedule and start-on-boot rows of the tuning screen from the
 * current TuningConfig in settingsState, with a divider after the first three. Row summaries come
 * from the config lists. Click handlers are wrapped in remember so one instance is reused across
 * recompositions until their keys change. The skip row's SkipRowClick opens the skip picker at
 * once for pro users or when an app is already skipped. Otherwise it sends the same open action
 * through handleLicenseResult under the "skip" key. The schedule and boot rows share
 * ScheduleBootAction and differ only in its last argument.
 */
package app.tuning

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.norlatro.shadetype.R
import app.overlay2.StateClickLambda
import app.prefs.PreviewLambda as ConfigTransform
import app.prefs.TuningConfig

// ── Auto-veil settings ────────────────────────────────────────────────────────

@Composable
fun AutoVeilSettingsContent(
    isPro: Boolean,
    isInTrial: Boolean,
    settingsState: State<TuningConfig>,
    dialogState: MutableState<PackageChoiceMode?>,
    context: Context,
    onAction: (String) -> Unit,
    planState: MutableState<PlanType?>,
    pendingState: MutableState<(() -> Unit)?>,
    trialState: MutableState<Boolean>,
) {
    // Only the first auto-veil entry is kept, so a list of a, b, c gives the set of a and the
    // package a. An empty list gives an empty set and a null package.
    val freeAutoVeilApps = settingsState.value.autoVeil.firstOrNull()?.let { setOf(it) } ?: emptySet()
    val freeAutoVeilPackage = freeAutoVeilApps.firstOrNull()
    val autoVeilTitle = stringResource(R.string.tuning_auto_veil)
    val autoVeilSummary = when {
        // This summary names an app only when neither pro nor in trial, a first package exists, and more than one app
        // is listed.
        !isPro && !isInTrial && freeAutoVeilPackage != null && settingsState.value.autoVeil.size > 1 -> {
            // Falls back to the package name when the app label can't be read
            val appLabel = remember(freeAutoVeilPackage) {
                // remember is keyed on the package, so this PackageManager lookup reruns only when
                // the first listed package changes. getApplicationInfo throws
                // NameNotFoundException for a package that is not installed, and runCatching
                // catches it.
                runCatching {
                    val pm = context.packageManager
                    pm.getApplicationLabel(pm.getApplicationInfo(freeAutoVeilPackage, 0)).toString()
                }.getOrElse { freeAutoVeilPackage }
            }
            // The string gets the first app's label and the total count; with three listed apps it
            // gets that label and 3.
            stringResource(R.string.tuning_auto_veil_free_one, appLabel, settingsState.value.autoVeil.size)
        }
        // A trial user with no auto-veil apps gets its own empty text. Every other case, including
        // a pro user or a list of one, goes to appsSummary with the regular empty text.
        isInTrial && settingsState.value.autoVeil.isEmpty() -> stringResource(R.string.tuning_auto_veil_empty_free)
        else -> appsSummary(settingsState.value.autoVeil, R.string.tuning_auto_veil_empty)
    }
    // With no keys, this handler is created once and keeps the dialogState from the first
    // composition.
    val onAutoVeilClick = remember { StateClickLambda(dialogState, 18) }
    ActionSettingItem(autoVeilTitle, autoVeilSummary, onClick = onAutoVeilClick)
    divider()

    val skipTitle = stringResource(R.string.tuning_skip)
    val skipSummary = appsSummary(settingsState.value.skipped, R.string.tuning_skip_empty)
    // isPro is copied into SkipRowClick as a plain value, so a change in pro status must rebuild
    // the handler through the keys.
    val onSkipClick = remember(isPro, settingsState, onAction) {
        SkipRowClick(isPro, settingsState, dialogState, onAction, planState, pendingState, trialState)
    }
    ActionSettingItem(skipTitle, skipSummary, isInTrial, onClick = onSkipClick)
    divider()

    val config = settingsState.value
    val onConfigClick = remember(onAction) {
        ScheduleBootAction(onAction, planState, pendingState, trialState, 0)
    }
    ScheduleSection(config, isPro, onConfigClick)
    divider()

    val bootTitle = stringResource(R.string.tuning_boot)
    val bootDescription = stringResource(R.string.tuning_boot_detail)
    // This is read from the current snapshot, so the switch follows the stored flag on each
    // recomposition.
    val startOnBoot = settingsState.value.startOnBoot
    val onBootToggle = remember(onAction) {
        ScheduleBootAction(onAction, planState, pendingState, trialState, 1)
    }
    val bootTransform = remember { ConfigTransform(28) }
    SwitchSettingItem(bootTitle, bootDescription, startOnBoot, isInTrial, isPro, onBootToggle, bootTransform)
}

/** The skip row: opens the skip picker, or first the licence gate for a free user with no skipped app. */
private class SkipRowClick(
    private val isPro: Boolean,
    private val settingsState: State<TuningConfig>,
    private val dialogState: MutableState<PackageChoiceMode?>,
    private val onAction: (String) -> Unit,
    private val planState: MutableState<PlanType?>,
    private val pendingState: MutableState<(() -> Unit)?>,
    private val trialState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // open is built once so that the direct path and the deferred action handed to
        // handleLicenseResult set the same skip picker mode.
        val open = { dialogState.value = PackageChoiceMode.Skip }
        if (isPro || settingsState.value.skipped.isNotEmpty()) open()
        else handleLicenseResult(onAction, planState, pendingState, trialState, "skip", open)
    }
}
