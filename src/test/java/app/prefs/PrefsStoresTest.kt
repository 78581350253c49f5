/*
 * Checks the preference-backed stores across simulated restarts. TuningStore must write and reload
 * a full config, TrialPrefs and TileStateStore must keep the trial start and tile flags, and
 * SummaryStore must read the trial report. effectiveSettings must narrow settings for a free user
 * and give the full config during the trial or after a purchase. restart drops each store's cached
 * prefs and in-memory state, so the next load or init must read from storage. reset also clears
 * PremiumManager's state, so no purchase carries over between tests.
 */
package app.prefs

import android.app.Application
import app.billing.BillingListener
import app.sync.UsageStatsSync
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import premium.PremiumManager
import premium.PremiumState
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefsStoresTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Forgets what the stores hold in memory, as a new process would. */
    private fun restart() {
        TuningStore.prefs = null
        // Putting the in-memory config back to defaults means the later equality can only pass if
        // load really reads the saved values.
        TuningStore.update { TuningConfig() }
        TrialPrefs.prefs = null
        // The trial start in memory is zeroed, so the value checked after init must come from the
        // reloaded prefs.
        TrialPrefs.startedAtState.value = 0L
        TileStateStore.prefs = null
        TileStateStore.armAddedState.value = false
        TileStateStore.screenAddedState.value = false
    }

    @Before
    fun reset() {
        restart()
        PremiumManager.state.value = PremiumState()
    }

    @Test
    fun tuningStoreWritesEveryKeyAndReloadsIt() {
        TuningStore.load(app)
        // A listed field that is not saved or not reloaded comes back as its default, and the
        // equality below then fails wherever the value here differs from that default.
        val changed = TuningConfig(
            veilOpacity = 0.7f, screenVeilOpacity = 0.5f, screenVeilOpacitySet = true, veilStyle = VeilStyle.WARM,
            veilOffsetDp = 6, touchThrough = true, pillPosition = AlignPosition.START, pillX = 10, pillY = 20,
            screenPillX = 30, screenPillY = 40, pillSizeDp = 60, pillOpacity = 0.5f, motion = Motion.FAST,
            autoVeil = setOf("a"), screenVeilApps = setOf("b"), skipped = setOf("c"), startOnBoot = true,
            armed = true, autoArmed = true, onboarded = true, useCustomVeil = true, coverPopups = false,
            norlatroSeen = true, scheduleEnabled = true, scheduleStartMinutes = 60, scheduleEndMinutes = 120,
            scheduleDays = setOf(6, 7), everStarted = true, blurEnabled = true,
        )
        TuningStore.update { changed }
        restart()
        TuningStore.load(app)
        assertEquals(changed, TuningStore.getSettings())
    }

    @Test
    fun trialAndTileFlagsAndReportSurviveARestart() {
        TrialPrefs.init(app)
        // start returns true for the first start; after the restart it returns false, so a saved
        // trial cannot be started again.
        assertTrue(TrialPrefs.start())
        TileStateStore.init(app)
        TileStateStore.setTileAdded(TileMode.Screen, true)
        restart()
        TrialPrefs.init(app)
        TileStateStore.init(app)
        assertTrue(TrialPrefs.hasStarted() && TrialPrefs.isTrialRemaining())
        assertFalse(TrialPrefs.start())
        assertEquals(true, TileStateStore.screenAddedFlow.value)
        assertEquals(false, TileStateStore.armAddedFlow.value)

        val report = app.getSharedPreferences("trial_report", 0)
        report.edit().putInt("auto", 3).putInt("manual", 2).putInt("screen", 1).putStringSet("apps", setOf("x", "y")).apply()
        SummaryStore.load(report)
        // The expected Summary holds auto 3, manual 2, screen 1, and 2 for the two-entry apps set.
        assertEquals(Summary(3, 2, 1, 2), SummaryStore.summaryFlow.value)
    }

    @Test
    fun effectiveSettingsGiveFreeTrialAndProViews() {
        TuningStore.load(app)
        TrialPrefs.init(app)
        val full = TuningConfig(
            autoVeil = setOf("a", "b"), veilOpacity = 0.7f, startOnBoot = true, pillSizeDp = 60,
            scheduleEnabled = true, touchThrough = true, armed = true, veilStyle = VeilStyle.PURE,
        )
        TuningStore.update { full }

        // With no purchase and no trial, only one autoVeil entry is kept, along with touchThrough,
        // armed and the veil style. The other fields set in full fall back to their defaults.
        val free = TuningStore.effectiveSettings(PremiumManager.isPremiumUnlocked())
        assertEquals(1, free.autoVeil.size)
        assertEquals(TuningConfig(autoVeil = free.autoVeil, touchThrough = true, armed = true, veilStyle = VeilStyle.PURE), free)

        // Once the trial has started, the same call returns the full config unchanged.
        assertTrue(TrialPrefs.start())
        assertEquals(full, TuningStore.effectiveSettings(PremiumManager.isPremiumUnlocked()))

        // Moving the start back by the trial length plus 1 ms puts the trial just past its end, so
        // the free view returns.
        TrialPrefs.startedAtState.value = System.currentTimeMillis() - TrialPrefs.TRIAL_DURATION_MS - 1
        assertEquals(free, TuningStore.effectiveSettings(PremiumManager.isPremiumUnlocked()))
        val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        val bought = Purchase(
            """{"orderId":"GPA.1","packageName":"com.norlatro.shadetype","productId":"pro_unlock","purchaseTime":1,"purchaseState":0,"purchaseToken":"tok","acknowledged":false}""",
            "sig",
        )
        // One purchase with an OK result passed to BillingListener(1) unlocks Pro. The full
        // settings then apply again even though the trial is over.
        BillingListener(1).onQueryPurchasesResponse(ok, listOf(bought))
        assertEquals(full, TuningStore.effectiveSettings(PremiumManager.isPremiumUnlocked()))
    }

    @Test
    fun veilsAndTheTrialStartReachTheUsageSync() {
        val insights = app.getSharedPreferences("insights", 0)
        // UsageStatsSync reads and writes this prefs object; it is set back to null at the end so
        // later tests do not see it.
        UsageStatsSync.prefs = insights
        TrialPrefs.init(app)
        assertTrue(TrialPrefs.start())
        UsageStatsSync.recordVeil()
        UsageStatsSync.recordVeil()
        assertEquals(2, insights.getInt("veil_count", 0))
        runBlocking { UsageStatsSync.sync() }
        // The !! makes the test fail unless a user is signed in once sync has run; the document is
        // read under that user's uid.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val doc = FirebaseFirestore.getInstance().collection("shadetype_installs").document(uid).get().result
        assertEquals(2L, doc.get("veilCount"))
        // The trial start is held in millis and is expected in the document as a Firestore
        // Timestamp of the same instant.
        assertEquals(Timestamp(Date(TrialPrefs.startedAtState.value as Long)), doc.get("trialStartedAt"))
        assertTrue(insights.getLong("synced_at", 0L) > 0)
        UsageStatsSync.prefs = null
    }
}
