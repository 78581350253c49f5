/*
 * Drives MainActivity's Compose screen under Robolectric by reading its semantics tree instead of
 * using a Compose test rule. start writes the onboarded flag to TuningStore, builds the activity
 * and advances the paused main looper. nodes finds the ViewRootForTest under a window's decor view
 * and flattens its semantics tree, and click invokes the last matching node's OnClick action and
 * settles again. Tests then check the shown text, started activities and services, dialogs, toasts
 * and what was persisted in TuningStore, TrialPrefs and the UsageStatsSync preferences. Those
 * stores are shared within the JVM, so tests set the values they rely on before starting the
 * activity.
 */
package com.norlatro.shadetype

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import kotlin.coroutines.ContinuationInterceptor
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import android.app.LocaleManager
import android.os.LocaleList
import app.helpers.IntentHelpers
import app.prefs.TrialPrefs
import app.prefs.TuningStore
import app.sync.UsageStatsSync
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
// Native graphics also gives this class its own sandbox, apart from the other Compose tests.
@Config(sdk = [35])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {
    /**
     * Set in setUp from the sandbox's application; the string lookups and system services below
     * use it.
     */
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // The onboarding preview loops forever: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true)
        // Sets the gap between paused frames; settle's 20 ms steps are a little longer, so each
        // step covers one 16 ms frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // A test before may have left Compose's main-thread dispatcher waiting for a message that
        // the looper reset dropped; then no state change would reach the screen again.
        for (context in listOf(AndroidUiDispatcher.Main, AndroidUiDispatcher.CurrentThread)) {
            // Both dispatcher contexts carry an AndroidUiDispatcher as their
            // ContinuationInterceptor; if they did not, this cast would throw ClassCastException
            // and every test would fail in setup.
            val dispatcher = context[ContinuationInterceptor] as AndroidUiDispatcher
            for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
                // Clears the private flags through reflection so the next dispatch can schedule
                // itself again. The names must match AndroidUiDispatcher's own fields, or
                // getDeclaredField throws NoSuchFieldException.
                AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
            }
        }
    }

    // Frames come one per clock step, so the clock moves in frame-sized steps.
    private fun settle(ms: Int = 300) = repeat(ms / 20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /**
     * Writes the onboarded flag before the activity is built, so its first composition already
     * sees it. setup() then runs the lifecycle through resume, and settle lets the first frames
     * compose.
     */
    private fun start(onboarded: Boolean): MainActivity {
        TuningStore.update { it.copy(onboarded = onboarded) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return activity
    }

    /**
     * Searches depth-first from root for the first ViewRootForTest and returns its whole semantics
     * tree in pre-order, parents before children. Passing a dialog's decor view reads that
     * dialog's composition instead of the activity's. The !! throws if no Compose host lies under
     * root.
     */
    private fun nodes(activity: MainActivity, root: View = activity.window.decorView): List<SemanticsNode> {
        fun find(v: View): ViewRootForTest? = when {
            v is ViewRootForTest -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(find(root)!!.semanticsOwner.rootSemanticsNode)
        return out
    }

    /**
     * Joins a node's Text entries with the default comma separator; a node without Text gives an
     * empty string.
     */
    private fun text(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: ""

    /**
     * Matches by substring, so a string that appears inside a longer text also counts as shown.
     */
    private fun shows(activity: MainActivity, s: String) = nodes(activity).any { text(it).contains(s) }

    private fun click(activity: MainActivity, s: String) {
        // Takes the last clickable node in pre-order whose text contains s. last throws
        // NoSuchElementException when no clickable node holds the text, so a missing button fails
        // the test at this point.
        val node = nodes(activity).last { text(it).contains(s) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun string(id: Int) = app.getString(id)

    @Test
    fun firstStartShowsOnboardingAndFinishingItShowsSetupWithPermissionStates() {
        val activity = start(onboarded = false)
        // The device language is offered, so the pager has one page: its button finishes it.
        assertTrue(shows(activity, string(R.string.onboarding_set_up)))
        assertTrue(!shows(activity, string(R.string.setup_overlay_title)))

        // On the single onboarding page, this click must both persist onboarded = true and switch
        // the screen to the setup list checked below.
        click(activity, string(R.string.onboarding_set_up))

        assertTrue(TuningStore.getSettings().onboarded)
        assertTrue(shows(activity, string(R.string.setup_overlay_title)))
        assertTrue(shows(activity, string(R.string.setup_accessibility_title)))
        assertTrue(shows(activity, string(R.string.setup_allow)))
        // A fresh sandbox grants neither overlay drawing nor the accessibility service, so the
        // shield reports that it is not ready.
        assertTrue(shows(activity, string(R.string.setup_shield_not_ready)))
        // Still under battery optimization: the fix is offered until the exemption holds.
        assertTrue(shows(activity, string(R.string.setup_battery_detail)))
        // The exemption is set on Robolectric's PowerManager shadow, and refreshState asks the
        // activity to read the permission states again directly instead of through a lifecycle
        // event.
        shadowOf(app.getSystemService(android.os.PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        activity.refreshState()
        settle()
        assertTrue(shows(activity, string(R.string.setup_battery_ok)))
    }

    @Test
    fun overlayRequestOpensItsSettingsAndPollsUntilGranted() {
        val activity = start(onboarded = true)
        val shadowActivity = shadowOf(activity)
        click(activity, string(R.string.setup_allow))

        // nextStartedActivity removes the intent from the shadow's queue, so each call returns a
        // later start or null.
        val request = shadowActivity.nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.action)
        assertEquals("package:${app.packageName}", request.dataString)

        // Not granted yet: the poller only re-posts itself.
        settle(2000)
        assertNull(shadowActivity.nextStartedActivity)

        // Once overlays are allowed, the poller must start MainActivity again within the 600 ms of
        // clock that follow.
        ShadowSettings.setCanDrawOverlays(true)
        settle(600)
        val back = shadowActivity.nextStartedActivity
        assertEquals(ComponentName(app, MainActivity::class.java), back.component)
    }

    @Test
    fun shieldSwitchStartsAndStopsTheService() {
        ShadowSettings.setCanDrawOverlays(true)
        // The enabled accessibility services are listed as package/class, which is how the system
        // stores this setting.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "${app.packageName}/${KeyboardAccessibilityService::class.java.name}")
        // Setting everStarted to true leaves out the automatic first start that the next test
        // checks.
        TuningStore.update { it.copy(everStarted = true) }
        val activity = start(onboarded = true)
        // Drains every service start made while launching, so the next nextStartedService read
        // belongs to the switch.
        while (shadowOf(app).nextStartedService != null) Unit

        // This is a lambda because each settle may rebuild the semantics tree; the switch is the
        // first node that carries a ToggleableState.
        val switch = { nodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null } }
        switch().config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertEquals(ToggleableState.On, switch().config[SemanticsProperties.ToggleableState])
        assertEquals(ComponentName(app, ShieldService::class.java), shadowOf(app).nextStartedService.component)
        assertTrue(TuningStore.getSettings().armed)

        // A second tap must stop ShieldService and persist armed = false.
        switch().config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertEquals(ComponentName(app, ShieldService::class.java), shadowOf(app).nextStoppedService.component)
        assertTrue(!TuningStore.getSettings().armed)
    }

    @Test
    fun firstAutomaticStartArmsTheShield() {
        ShadowSettings.setCanDrawOverlays(true)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "${app.packageName}/${KeyboardAccessibilityService::class.java.name}")
        // With both permissions granted and the shield never started, opening the activity alone
        // must start ShieldService and persist armed = true.
        TuningStore.update { it.copy(everStarted = false, armed = false) }
        start(onboarded = true)
        assertEquals(ComponentName(app, ShieldService::class.java), shadowOf(app).nextStartedService.component)
        assertTrue(TuningStore.getSettings().armed)
    }

    @Test
    fun supportMailCarriesVersionAndDeviceElseAToast() {
        val activity = start(onboarded = true)
        click(activity, string(R.string.setup_support))
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@mailhost.example", mail.dataString)
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The mail body must carry the app name with its version and, in this exact format, the
        // manufacturer, model and Android release.
        assertTrue(body.contains("ShadeType 1.0.7"))
        assertTrue(body.contains("${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}"))

        // No mail app: the start throws and a toast tells the address instead.
        shadowOf(app).checkActivities(true)
        // The toast count is taken before the click, so only the toast from this click is counted.
        val toasts = ShadowToast.shownToastCount()
        click(activity, string(R.string.setup_support))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun rateOpensTheStorePage() {
        val activity = start(onboarded = true)
        click(activity, string(R.string.setup_rate))
        val store = shadowOf(activity).nextStartedActivity
        assertNotNull(store)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }

    @Test
    fun promoButtonOpensTheOtherAppsSheetAndMarksItSeen() {
        // The flag starts false, so the test shows that the click is what sets it.
        TuningStore.update { it.copy(norlatroSeen = false) }
        val activity = start(onboarded = true)
        // The header's round button: the first clickable node without text.
        val button = nodes(activity).first { it.config.getOrNull(SemanticsActions.OnClick) != null && text(it).isEmpty() }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertTrue(TuningStore.getSettings().norlatroSeen)
        // The sheet is a dialog with its own window and composition, so its text is read from that
        // window's decor view.
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        assertTrue(nodes(activity, sheet.window!!.decorView).any { text(it) == "From Example Studio" })
        (sheet as androidx.activity.ComponentDialog).onBackPressedDispatcher.onBackPressed()
        settle(1000)
        assertTrue(!sheet.isShowing)
    }

    @Test
    @Config(qualifiers = "ja")
    fun onboardingOffersTheLanguageStepWhenNoDeviceLanguageIsSupported() {
        // The device speaks Japanese alone: the app fell back to English, yet the step is offered.
        val activity = start(onboarded = false)
        // The skip control appears only when the language step is offered, so its presence shows
        // that the step is there.
        assertTrue(shows(activity, string(R.string.common_skip)))
        click(activity, string(R.string.common_next))
        assertTrue(shows(activity, string(R.string.onboarding_language_headline)))

        // A supported per-app language, as set in the system's app-language settings, is enough.
        val locales = app.getSystemService(LocaleManager::class.java)!!
        // Sets a per-app locale through LocaleManager; the second start builds a new activity that
        // reads it.
        locales.applicationLocales = LocaleList.forLanguageTags("de")
        assertFalse(shows(start(onboarded = false), string(R.string.common_skip)))
        // Cleared again so no per-app language is left behind after this test.
        locales.applicationLocales = LocaleList.getEmptyLocaleList()
    }

    @Test
    fun firstTouchOfALockedSettingStartsTheTrialWithOneDialog() {
        // Resets the trial start, so the click below counts as the first touch of a locked
        // setting.
        TrialPrefs.startedAtState.value = 0L
        val activity = start(onboarded = true)
        click(activity, string(R.string.pro_arm_tile))
        assertTrue(TrialPrefs.isTrialRemaining())
        // Keeps only the dialogs still showing, because getShownDialogs also lists dialogs that
        // have since been dismissed.
        val open = { ShadowDialog.getShownDialogs().filter { it.isShowing } }
        // Starting the trial must show exactly one dialog, not two stacked dialogs.
        assertEquals(1, open().size)
        val dialog = open().single().window!!.decorView
        // Pressing the dialog's got-it button must close it, leaving no dialog showing.
        nodes(activity, dialog).last { text(it) == string(R.string.common_got_it) }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertEquals(0, open().size)
    }

    @Test
    fun theServicesDailyScreenVeilPaywallCountsOneViewUnderItsPlanName() {
        TrialPrefs.startedAtState.value = 1L // the trial was used long ago
        val service = Robolectric.buildService(ShieldService::class.java).create()
        // The service is created before this read; the !! fails the test if UsageStatsSync.prefs
        // is still null.
        val insights = UsageStatsSync.prefs!!
        // Cleared so the name set and the count below come only from this paywall.
        insights.edit().clear().commit()
        TuningStore.update { it.copy(onboarded = true) }
        // Opens MainActivity with the upgrade intent for the daily screen-veil plan, which must
        // show the paywall as a dialog that names the plan.
        val activity = Robolectric.buildActivity(MainActivity::class.java, IntentHelpers.createUpgradeIntent(app, "screen_veil_daily")).setup().get()
        settle()
        val paywall = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(nodes(activity, paywall).any { text(it) == string(R.string.plan_screen_veil_daily_title) })
        // The view is recorded under the plan name ScreenVeilDaily: that name joins paywall_names,
        // and its own counter becomes 1.
        assertEquals(setOf("ScreenVeilDaily"), insights.getStringSet("paywall_names", null))
        assertEquals(1, insights.getInt("paywall_count_ScreenVeilDaily", 0))
        service.destroy()
    }
}
