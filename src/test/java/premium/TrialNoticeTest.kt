/*
 * Checks what happens when the free trial ends: a ShieldService is built, veil uses are recorded,
 * the trial start is moved back twelve hours and the main looper is run past that, then the tests
 * look for the trial_over notification with id 43. The notice is expected once and only after at
 * least two uses, with a notified flag in the trial_report preferences. The last test runs the
 * receipt prompt coroutine twice on one report and expects a summary only the first time. reset
 * rebuilds every singleton and preference these read, since they outlive each test.
 */
package premium

import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.prefs.Summary
import app.prefs.SummaryStore
import app.prefs.TrialPrefs
import app.prefs.TuningConfig
import app.prefs.TuningStore
import app.sync.UsageStatsSync
import app.tuning.ReceiptPromptCoroutine
import bridge.AppBridge
import com.norlatro.shadetype.ShieldService
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrialNoticeTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The preferences that reset points SummaryStore at; the !! relies on reset having run.
     */
    private val report get() = SummaryStore.prefs!!

    /**
     * Cast to a writable flow so the tests can set and shift the trial start time.
     */
    @Suppress("UNCHECKED_CAST")
    private val trial get() = TrialPrefs.startedAtState as MutableStateFlow<Long>

    /**
     * Onboarding is marked done and overlay drawing is allowed before any service is built, and
     * the trial_report file is cleared and reloaded so counts and flags from earlier tests don't
     * carry over.
     */
    @Before
    fun reset() {
        TuningStore.prefs = null
        TuningStore.load(app)
        TuningStore.update { TuningConfig(onboarded = true) }
        TrialPrefs.prefs = null
        TrialPrefs.init(app)
        trial.value = 0L
        SummaryStore.prefs = app.getSharedPreferences("trial_report", 0).also { it.edit().clear().commit() }
        SummaryStore.load(report)
        UsageStatsSync.prefs = null
        AppBridge.service = null
        AppBridge.activePackage = null
        AppBridge.windowManager = null
        AppBridge.accessibilityBound = false
        AppBridge.inForeground = false
        ShieldService.isCloaked = false
        ShadowSettings.setCanDrawOverlays(true)
        PremiumManager.state.value = PremiumState()
        PremiumManager.billingClient = null
        PremiumManager.trialStartedDialog.value = false
    }

    /**
     * Kept so that stop can destroy the service after each test, including a failed one.
     */
    private var shield: ServiceController<ShieldService>? = null

    @After
    fun stop() { shield?.destroy() }

    /**
     * Moves the main looper's clock ahead by ms and runs each task that comes due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Starts the trial and the shield (or, [shieldFirst], the shield and then the trial as a locked
     * setting does), records the uses through the veil, then lets 12 h pass.
     */
    private fun trialRunsOutAfter(screenVeils: Int, autoVeils: Int, shieldFirst: Boolean = false): ShieldService {
        // The number of uses is autoVeils + screenVeils; the tests expect the notice at two uses
        // and none at one.
        if (!shieldFirst) assertTrue(TrialPrefs.start())
        val service = Robolectric.buildService(ShieldService::class.java).also { shield = it }.create().get()
        // startTrial must succeed, and idle(1) runs what it posts before the veil is used.
        if (shieldFirst) { assertTrue(PremiumManager.startTrial()); idle(1) }
        val veil = service.veil!!
        repeat(autoVeils) { veil.engage(true) }
        repeat(screenVeils) { veil.show() }
        trial.value -= TrialPrefs.TRIAL_DURATION_MS // 12 h pass on the code's clock
        // Running the looper one second past the trial length lets delayed work the service posted
        // for the trial end come due.
        idle(TrialPrefs.TRIAL_DURATION_MS + 1000)
        assertFalse(TrialPrefs.isTrialRemaining())
        return service
    }

    private val nm get() = app.getSystemService(NotificationManager::class.java)!!
    private val notices get() = shadowOf(nm)

    @Test
    fun trialOverNoticeIsPostedOnceWithTwoUses() {
        // One auto use and one screen use make two.
        val service = trialRunsOutAfter(screenVeils = 1, autoVeils = 1)
        val n = notices.getNotification(43)
        assertNotNull(n)
        assertEquals("trial_over", n.channelId)
        assertTrue(report.getBoolean("notified", false))

        // Dismissed; later checks, even one that sees the trial end again, post nothing new.
        nm.cancel(43)
        // cancel removed the notice; neither this check nor one with scheduleActive set may post
        // it again.
        service.checkTrial()
        service.scheduleActive = true
        service.checkTrial()
        assertNull(notices.getNotification(43))
    }

    @Test
    fun trialStartedWhileTheShieldRunsEndsWithTheNotice() {
        trialRunsOutAfter(screenVeils = 1, autoVeils = 1, shieldFirst = true)
        assertNotNull(notices.getNotification(43))
        // Starting the trial after the shield still ends with exactly one trial_over notification.
        assertEquals(1, notices.allNotifications.count { it.channelId == "trial_over" })
    }

    @Test
    fun noTrialOverNoticeWithOneUse() {
        // A single use is below the threshold, so nothing is posted and notified stays false.
        trialRunsOutAfter(screenVeils = 1, autoVeils = 0)
        assertNull(notices.getNotification(43))
        assertFalse(report.getBoolean("notified", false))
    }

    @Test
    fun receiptPromptShowsOnce() {
        trial.value = 1L // the trial ran out long ago
        // One auto use and one screen use are written, then reloaded into SummaryStore.
        report.edit().putInt("auto", 1).putInt("screen", 1).commit()
        SummaryStore.load(report)
        // As the Pro section's LaunchedEffect(unlocked) runs it for an unpaid user.
        fun prompt(receipt: MutableState<Summary?>) = runBlocking {
            @Suppress("UNCHECKED_CAST")
            (ReceiptPromptCoroutine(false, true, receipt, null) as suspend CoroutineScope.() -> Unit)(this)
        }
        val first = mutableStateOf<Summary?>(null)
        prompt(first)
        assertEquals(Summary(1, 0, 1, 0), first.value)
        assertTrue(report.getBoolean("shown", false))

        // The first run wrote shown, so a second run leaves its state null.
        val again = mutableStateOf<Summary?>(null)
        prompt(again)
        assertNull(again.value)
    }
}
