/*
 * On boot completion, loads stored tuning, trial and premium state in that order. It then starts
 * ShieldService in the foreground only if the effective settings have start-on-boot and arming
 * enabled and overlay permission is granted.
 */
package com.norlatro.shadetype

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.prefs.TrialPrefs
import app.prefs.TuningStore
import premium.PremiumManager

class BootReceiver : BroadcastReceiver() {

  override fun onReceive(ctx: Context, intent: Intent) {
    if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
    TuningStore.load(ctx)
    TrialPrefs.init(ctx)
    PremiumManager.initialize(ctx)
    // effectiveSettings depends on the premium flag, so PremiumManager must be initialized before
    // this call.
    val s = TuningStore.effectiveSettings(PremiumManager.isPremiumUnlocked())
    if (s.startOnBoot && s.armed && Settings.canDrawOverlays(ctx)) {
      // Any exception from the start request is swallowed, and the receiver simply returns.
      runCatching {
        ctx.startForegroundService(Intent(ctx, ShieldService::class.java))
      }
    }
  }
}
