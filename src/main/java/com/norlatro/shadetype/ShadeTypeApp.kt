/*
 * Applies the saved app language before any resources load, then hands shared-preferences files to
 * the app's stores and helpers at start-up. attachBaseContext reads the saved language tag, makes
 * it the default locale and wraps the base context in a configuration that carries that locale.
 * onCreate then sets up each store only while its prefs field is still null, so repeated set-up is
 * skipped. On Android 13+ it also clears a per-app system locale until a language has been picked
 * in the app. The insights block comes last because its guard returns early.
 */
package com.norlatro.shadetype

import android.app.Application
import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import app.helpers.IntentHelpers
import kotlinx.coroutines.launch
import logging.ErrorLogger
import app.prefs.getSavedLanguageTag
import app.prefs.prefs as languagePrefs
import app.prefs.toLocale
import app.prefs.SummaryStore
import app.prefs.TileStateStore
import app.prefs.TrialPrefs
import app.prefs.TuningStore
import premium.PremiumManager
import app.sync.UsageStatsSync
import java.util.Locale

class ShadeTypeApp : Application() {

    override fun attachBaseContext(base: Context) {
        val tag = getSavedLanguageTag(base)
        // That read caches the "languages" prefs; onCreate's first set-up below must still run.
        languagePrefs = null
        // The default Locale covers code that formats text without a Context.
        Locale.setDefault(toLocale(tag))

        // Copies the base configuration so the caller's configuration object is not changed.
        val config = Configuration(base.resources.configuration).apply {
            val locale = toLocale(tag)
            setLocales(LocaleList(locale))
        }
        super.attachBaseContext(base.createConfigurationContext(config))
    }

    override fun onCreate() {
        super.onCreate()

        // attachBaseContext cleared this field, so on a normal start this block runs once.
        if (languagePrefs == null) {
            languagePrefs = applicationContext.getSharedPreferences("languages", Context.MODE_PRIVATE)

            // Until a language has been picked in the app, drop any per-app
            // locale the system still holds (Android 13+).
            if (Build.VERSION.SDK_INT >= 33) {
                val prefs = languagePrefs
                    ?: getSharedPreferences("languages", Context.MODE_PRIVATE).also { languagePrefs = it }
                // A missing "picked" key counts as no choice, so a system-held locale is cleared.
                if (!prefs.getBoolean("picked", false)) {
                    val mgr = getSystemService(LocaleManager::class.java)
                    if (mgr != null &&
                        !mgr.applicationLocales.isEmpty
                    ) {
                        mgr.applicationLocales = LocaleList.getEmptyLocaleList()
                    }
                }
            }
        }

        TuningStore.load(this)

        if (IntentHelpers.prefs == null) {
            IntentHelpers.prefs = applicationContext.getSharedPreferences("hints", Context.MODE_PRIVATE)
        }
        TileStateStore.init(this)
        if (ErrorLogger.freeScreenVeilPrefs == null) {
            ErrorLogger.freeScreenVeilPrefs =
                applicationContext.getSharedPreferences("free_screen_veil", 0)
        }

        TrialPrefs.init(this)

        if (SummaryStore.prefs == null) {
            val reportPrefs = applicationContext.getSharedPreferences("trial_report", 0)
            SummaryStore.prefs = reportPrefs
            // The prefs are assigned before load, so SummaryStore.prefs is already set while
            // loading.
            SummaryStore.load(reportPrefs)
        }

        PremiumManager.initialize(this)

        // App Insights — first-open timestamp (idempotent) and two background refreshes.
        if (UsageStatsSync.prefs != null) return
        val insightsPrefs = applicationContext.getSharedPreferences("insights", Context.MODE_PRIVATE)
        UsageStatsSync.prefs = insightsPrefs
        // The contains check keeps the first recorded time; later starts never overwrite it.
        if (!insightsPrefs.contains("first_open_at")) {
            insightsPrefs.edit().putLong("first_open_at", System.currentTimeMillis()).apply()
        }
        val scope = UsageStatsSync.scope
        // The two coroutines run independently, with no order between sync and refreshSummary.
        scope.launch { UsageStatsSync.sync() }
        scope.launch { UsageStatsSync.refreshSummary() }
    }
}
