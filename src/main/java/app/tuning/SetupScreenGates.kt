@file:JvmName("SetupScreenKt")
@file:JvmMultifileClass

package app.tuning

import androidx.compose.runtime.MutableState
import premium.PremiumManager

/**
 * The gate in front of a Pro setting. With Pro or a running trial, [action] runs. Else the one
 * 12-hour trial starts (TrialPrefs.start), [action] runs and [trial] raises the gate's
 * trial-started dialog, the only one (the activity's stays down). Once the trial has been used,
 * the paywall opens for [type] ([plan]) and [action] waits in [pending] for the purchase.
 */
fun updateTrialState(
    plan: MutableState<PlanType?>,
    pending: MutableState<(() -> Unit)?>,
    trial: MutableState<Boolean>,
    type: PlanType,
    action: (() -> Unit)?,
) {
    if (PremiumManager.hasProAccess()) {
        action?.invoke()
        return
    }
    if (PremiumManager.startTrial()) {
        PremiumManager.trialStartedDialog.value = false
        trial.value = true
        action?.invoke()
        return
    }
    pending.value = action
    plan.value = type
}

/**
 * The same gate for a setting named by [reason] ("schedule", "boot", "skip", "auto_veil", ...).
 * [onAction] hears the reason when the paywall opens.
 */
fun handleLicenseResult(
    onAction: (String) -> Unit,
    plan: MutableState<PlanType?>,
    pending: MutableState<(() -> Unit)?>,
    trial: MutableState<Boolean>,
    reason: String,
    action: () -> Unit,
) {
    updateTrialState(plan, pending, trial, planFor(reason), action)
    if (plan.value != null) onAction(reason)
}

private fun planFor(reason: String): PlanType = when (reason) {
    "arm_tile" -> PlanType.Tile
    "schedule" -> PlanType.Schedule
    "screen_veil_daily" -> PlanType.ScreenVeilDaily
    "screen_veil" -> PlanType.ScreenVeil
    "boot" -> PlanType.Boot
    "skip" -> PlanType.Skip
    "auto_veil" -> PlanType.AutoVeil
    else -> PlanType.General
}
