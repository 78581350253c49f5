/*
 * Runs the settings screens inside Robolectric activities and drives them through their semantics
 * tree as a user would, then checks what lands in TuningStore, TrialPrefs and PremiumManager.
 * reset puts those shared singletons, Compose's main-thread dispatcher and two fake launcher apps
 * into a known state before each test, because all of them outlive a single test. The helpers
 * collect the semantics nodes of the activity and of any showing dialog, then click, tap or slide
 * by visible text or slider order. After each action they settle the main looper, so the screen
 * has recomposed before the next assertion. Billing is faked with RecordingClient, with product
 * details built from JSON and a purchase fed to BillingListener.
 */
package app.tuning

import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Rect as ScreenRect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityWindowInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import kotlin.coroutines.ContinuationInterceptor
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.toSize
import app.billing.BillingListener
import app.overlay2.ActivityAction
import app.overlay2.BillingQueryAction
import app.prefs.AccentColor
import app.prefs.AlignPosition
import app.prefs.Decoy
import app.prefs.FinishStyle
import app.prefs.PillShape
import app.prefs.TuningConfig
import app.prefs.TrialPrefs
import app.prefs.TuningStore
import app.prefs.VeilImageStore
import app.prefs.VeilStyle
import com.android.billingclient.api.*
import com.norlatro.shadetype.KeyboardAccessibilityService
import com.norlatro.shadetype.MainActivity
import com.norlatro.shadetype.ShieldService
import com.norlatro.shadetype.R
import java.io.ByteArrayOutputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import premium.PremiumManager
import premium.PremiumState

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class SettingsScreensTest {
    /**
     * A getter, so each use reads the application of the current test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // Animations off, so the looping previews don't keep the idle loop busy; frames as posted.
        android.provider.Settings.Global.putFloat(app.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        ShadowChoreographer.setPaused(false)
        // A test before may have left Compose's main-thread dispatcher waiting for a message that
        // the looper reset dropped; then no state change would reach the screen again.
        for (context in listOf(AndroidUiDispatcher.Main, AndroidUiDispatcher.CurrentThread)) {
            // Each context holds its dispatcher under the ContinuationInterceptor key; the cast
            // expects an AndroidUiDispatcher there.
            val dispatcher = context[ContinuationInterceptor] as AndroidUiDispatcher
            for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
                // Clearing both private flags by reflection makes the dispatcher post a new
                // message on its next dispatch.
                AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
            }
        }
        // Dropping the cached prefs makes load read them again. The update then replaces the whole
        // config with a TuningConfig that is default apart from onboarded.
        TuningStore.prefs = null
        TuningStore.load(app)
        TuningStore.update { TuningConfig(onboarded = true) }
        // Sets a default premium state and no billing client, so each test that needs billing
        // installs its own.
        PremiumManager.state.value = PremiumState()
        PremiumManager.billingClient = null
        // The same re-initialisation as for the tuning store, applied to the trial prefs.
        TrialPrefs.prefs = null
        TrialPrefs.init(app)
        TrialPrefs.startedAtState.value = 1L // the trial was used long ago
        // Two launchable apps for the app pickers to list; tests find them by the labels Chat and
        // Mail.
        addApp("com.example.chat", "Chat")
        addApp("com.example.mail", "Mail")
    }

    /**
     * Installs the package and adds a matching launcher activity, so queries for launcher
     * activities return it with the given label.
     */
    private fun addApp(pkg: String, label: String) = shadowOf(app.packageManager).run {
        val info = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        installPackage(android.content.pm.PackageInfo().apply { packageName = pkg; applicationInfo = info })
        addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ResolveInfo().apply {
            nonLocalizedLabel = label
            activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = info }
        })
    }

    /**
     * Fifteen 20 ms steps make 300 ms in all. Stepping lets a message posted during one step, such
     * as a recomposition that schedules another frame, run in the next.
     */
    private fun settle() = repeat(15) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /**
     * Each call builds a new activity of the given type, so the content reads the store and trial
     * state as they are at that moment.
     */
    private fun <A : ComponentActivity> host(type: Class<A>, content: @Composable () -> Unit): A =
        Robolectric.buildActivity(type).setup().get().also { it.setContent(content = content); settle() }

    /**
     * Returns a pre-order list of every unmerged semantics node in the activity and in the latest
     * dialog if it is showing; the dialog's nodes come last.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        // Depth-first search for the first view that owns a Compose semantics tree.
        fun find(v: View): ViewRootForTest? = when (v) {
            is ViewRootForTest -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val roots = listOfNotNull(activity.window.decorView, dialog?.window?.decorView).mapNotNull(::find)
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        // Unmerged nodes keep text and actions on the node that declares them instead of folding
        // them into a parent.
        roots.forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    /**
     * Several text entries are joined with the default ", " separator; a node without text yields
     * an empty string.
     */
    private fun text(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: ""
    private fun shows(a: Activity, s: String) = nodes(a).any { text(it).contains(s) }
    private fun area(n: SemanticsNode) = Rect(n.positionInRoot, n.size.toSize()) // unclipped: the list scrolls
    /**
     * Takes the last exact match in walk order, so a dialog's copy of the text wins over the
     * screen's.
     */
    private fun bounds(a: Activity, s: String) = area(nodes(a).last { text(it) == s })
    private fun str(id: Int, vararg args: Any) = app.getString(id, *args)

    /** Clicks the nearest clickable node holding the text (the node or one of its parents). */
    private fun click(a: Activity, s: String) {
        val all = nodes(a)
        // Takes the last exact match for the same reason as bounds. The error lists every
        // non-empty text, to show what was on screen.
        var node: SemanticsNode? = all.lastOrNull { text(it) == s } ?: error("no '$s' in " + all.map { text(it) }.filter { it.isNotEmpty() })
        // Text nodes often carry no click action of their own, so the search climbs through
        // parents until one does. If none has it, the !! below fails.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Clicks what lies on top at the text's place: for a locked section, its cover. */
    private fun tapOver(a: Activity, s: String) {
        // The centre of the text's unclipped area, in root coordinates.
        val at = area(nodes(a).last { text(it) == s }).center
        // The last clickable node whose area holds that point counts as the topmost. For a locked
        // section that is the cover rather than the control beneath it.
        nodes(a).last { it.config.getOrNull(SemanticsActions.OnClick) != null && at in area(it) }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /**
     * index counts sliders in walk order; value is passed unchanged to the SetProgress action.
     */
    private fun slide(a: Activity, index: Int, value: Float) {
        nodes(a).filter { it.config.getOrNull(SemanticsActions.SetProgress) != null }[index]
            .config[SemanticsActions.SetProgress].action!!.invoke(value)
        settle()
    }

    @Test
    fun lookSettingChangedOnScreenIsStoredAndReadBack() {
        // Here the user is free and the trial is used, as reset leaves them.
        val a = host(ComponentActivity::class.java) { LookSettingsContent {} }
        // A section's parts lie one under another.
        assertTrue(bounds(a, str(R.string.style_ink)).bottom <= bounds(a, str(R.string.tuning_free_yours)).top)
        assertTrue(bounds(a, str(R.string.common_choose)).bottom <= bounds(a, str(R.string.tuning_photo_detail)).top)
        click(a, str(R.string.style_slate))
        assertEquals(VeilStyle.SLATE, TuningStore.getSettings().veilStyle)
        // Reloading from preferences shows the change was written out, not only held in memory.
        TuningStore.prefs = null
        TuningStore.load(app)
        assertEquals(VeilStyle.SLATE, TuningStore.getSettings().veilStyle)
        click(a, str(R.string.position_start))
        assertEquals(AlignPosition.START, TuningStore.getSettings().pillPosition)

        // In the trial, a second shape, finish, colour and decoy are stored and reach what the shield draws.
        TrialPrefs.startedAtState.value = 0L
        assertTrue(TrialPrefs.start())
        // A fresh host is built after the trial started, so its content reads the active trial
        // from the first frame.
        val b = host(ComponentActivity::class.java) { LookSettingsContent {} }
        for (choice in listOf(R.string.shape_square, R.string.finish_outline, R.string.accent_blue, R.string.decoy_weather)) click(b, str(choice))
        val s = TuningStore.getSettings()
        assertEquals(listOf(PillShape.Square, FinishStyle.Outline, AccentColor.Blue, Decoy.Weather), listOf(s.pillShape, s.pillFinish, s.pillAccent, s.decoy))
        // Grants the overlay permission so the shield service can add its views.
        ShadowSettings.setCanDrawOverlays(true)
        val shield = Robolectric.buildService(ShieldService::class.java).create()
        // The test gives the accessibility service a keyboard window 200 px tall (270 to 470) and
        // a window change from Chat, then expects a veil.
        val kas = Robolectric.buildService(KeyboardAccessibilityService::class.java).create().get()
        shadowOf(kas).setWindows(listOf(AccessibilityWindowInfo.obtain().also {
            shadowOf(it).setType(AccessibilityWindowInfo.TYPE_INPUT_METHOD)
            shadowOf(it).setBoundsInScreen(ScreenRect(0, 270, 320, 470))
        }))
        kas.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = "com.example.chat" })
        settle()
        // By now the service must have built its veil and handle, or the !! fails.
        val v = shield.get().veil!!
        // The click engages the handle, so the face checked below is the engaged one.
        v.handle!!.performClick()
        // The engaged outline face: the blue at a faint fill, square corners; the veil wears the weather decoy.
        val face = v.handle!!.background as GradientDrawable
        // And-ing with 0x40FFFFFF keeps the three colour bytes and only the 0x40 bit of the alpha
        // byte. An opaque blue therefore gives alpha 0x40.
        assertEquals(AccentColor.Blue.argb and 0x40FFFFFF, face.color!!.defaultColor)
        // Square corners still round slightly: 10% of 42 dp in pixels, within half a pixel.
        assertEquals(v.dpToPx(42) * 0.1f, face.cornerRadius, 0.5f)
        // The backdrop's foreground colour must match the colour of the decoy's art for argument
        // 1.
        assertEquals(Decoy.Weather.art(1)!!.color!!.defaultColor, (v.backdrop!!.foreground as GradientDrawable).color!!.defaultColor)
        shield.destroy()
    }

    @Test
    fun freeUsersTouchOnProLookControlsStartsTheTrialThenOpensThePaywall() {
        // With the trial unused, the first touch on a Pro control starts it instead of opening the
        // paywall.
        TrialPrefs.startedAtState.value = 0L
        val a = host(ComponentActivity::class.java) { LookSettingsContent {} }
        slide(a, 2, 0.6f) // sliders: veil opacity, pill size, pill opacity, offset
        assertTrue(TrialPrefs.isTrialRemaining())
        assertTrue(shows(a, str(R.string.trial_welcome_title)))
        click(a, str(R.string.common_got_it))
        // 1 means the trial was used long ago, as set in reset.
        TrialPrefs.startedAtState.value = 1L // the trial is over
        // A new host, so the content starts from the ended trial.
        val b = host(ComponentActivity::class.java) { LookSettingsContent {} }
        slide(b, 2, 0.8f)
        assertTrue(shows(b, str(R.string.plan_opacity_subtitle)))
        // Shape (like finish and colour) is Pro too: its locked section takes the tap.
        click(b, str(R.string.common_not_now))
        // tapOver is used instead of click because the locked section's cover takes the tap, so
        // the shape must keep its value.
        tapOver(b, str(R.string.shape_square))
        assertTrue(shows(b, str(R.string.plan_general_subtitle)))
        // The shape is still the value left after reset, so the tap did not pick Square.
        assertEquals(PillShape.Soft, TuningStore.getSettings().pillShape)
    }

    @Test
    fun screenVeilOpacityAndAppsList() {
        val a = host(ComponentActivity::class.java) { TuningScreen({}, {}) }
        // The semantics action sets the value directly; the value is stored and marked as set.
        slide(a, 0, 0.5f)
        assertEquals(0.5f, TuningStore.getSettings().screenVeilOpacity, 0.001f)
        assertTrue(TuningStore.getSettings().screenVeilOpacitySet)
        // The free view drops it: a touch on it opens the paywall (the trial was used).
        val slider = nodes(a).first { it.config.getOrNull(SemanticsActions.SetProgress) != null }.boundsInWindow.center
        val t = SystemClock.uptimeMillis()
        // A down and an up at one point and one time, dispatched to the decor view, go through
        // pointer input rather than the semantics action used above.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) a.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, slider.x, slider.y, 0))
        settle()
        assertTrue(shows(a, str(R.string.plan_opacity_subtitle)))
        click(a, str(R.string.common_not_now))
        // Opens the screen-veil app picker; clicking Mail then adds it to screenVeilApps.
        click(a, str(R.string.tuning_screen_apps))
        click(a, "Mail")
        assertEquals(setOf("com.example.mail"), TuningStore.getSettings().screenVeilApps)
        // With one app chosen, the empty-list text is gone and the app's label is shown.
        assertFalse(shows(a, str(R.string.tuning_screen_apps_empty)))
        assertTrue(shows(a, "Mail"))
    }

    @Test
    fun pickerAddsAndRemovesAndFreeUsersSecondAutoVeilAppOpensPaywallAndIsAddedOnceBought() {
        // As in the app (PaywallSourcePicked), a paywall reason handed on closes the picker.
        val open = androidx.compose.runtime.mutableStateOf(true)
        // The second callback is the one that hands on a paywall reason. Here it only removes the
        // picker from composition.
        val a = host(ComponentActivity::class.java) { if (open.value) pickerScreen({}, { open.value = false }) }
        click(a, str(R.string.tuning_auto_veil))
        click(a, "Chat")
        assertEquals(setOf("com.example.chat"), TuningStore.getSettings().autoVeil)
        // A second click on the same row removes the app again.
        click(a, "Chat")
        assertEquals(emptySet<String>(), TuningStore.getSettings().autoVeil)
        // Chat is back in, so one app is chosen.
        click(a, "Chat")
        // The picker's subtitle tells the chosen apps, as the list row does.
        assertFalse(shows(a, str(R.string.tuning_auto_veil_empty)))
        // A free user's second auto-veil app is refused, and the set still holds only Chat.
        click(a, "Mail")
        assertEquals(setOf("com.example.chat"), TuningStore.getSettings().autoVeil)
        // The paywall opens over the picker, and the pick goes through once Pro is bought.
        assertTrue(shows(a, str(R.string.plan_auto_veil_title)))
        // The purchase completes the pending pick of Mail.
        buyPro()
        assertEquals(setOf("com.example.chat", "com.example.mail"), TuningStore.getSettings().autoVeil)
        // The one-app limit is told to a free user alone: not under Pro, and again once Pro is gone.
        val limit = str(R.string.tuning_auto_veil_free_one, "Chat", 2)
        assertFalse(shows(a, limit))
        // Returns to a default premium state; settle lets the screen recompose before the check.
        PremiumManager.state.value = PremiumState()
        settle()
        assertTrue(shows(a, limit))
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun scheduleDaysAndTimesAreStored() {
        TrialPrefs.startedAtState.value = 0L
        assertTrue(TrialPrefs.start())
        val a = host(ComponentActivity::class.java) { pickerScreen({}, {}) }
        // With the trial active, clicking the schedule title switches the schedule on.
        click(a, str(R.string.schedule_title))
        assertTrue(TuningStore.getSettings().scheduleEnabled)
        // The chips store DayOfWeek numbers (1 = Monday); each label keeps to one line.
        val names = java.text.DateFormatSymbols.getInstance().shortWeekdays.map { it.take(2) }
        // All seven labels sharing one height means none wrapped onto a second line.
        assertEquals(1, (1..7).map { bounds(a, names[it]).height }.toSet().size)
        // names[Calendar.MONDAY] is Monday's chip, DayOfWeek 1, and Calendar.SUNDAY gives Sunday,
        // DayOfWeek 7. Starting from the days set after reset, Monday leaves and Sunday joins,
        // giving 2, 3, 4, 5 and 7.
        click(a, names[java.util.Calendar.MONDAY])
        click(a, names[java.util.Calendar.SUNDAY])
        assertEquals(setOf(2, 3, 4, 5, 7), TuningStore.getSettings().scheduleDays)
        click(a, str(R.string.schedule_start))
        // The start chip opens a TimePickerDialog. Setting 7:30 and pressing OK stores minutes
        // since midnight: 7 × 60 + 30 = 450.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(7, 30)
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(450, TuningStore.getSettings().scheduleStartMinutes)
    }

    @Test
    fun photoIsPickedAndCleared() {
        TrialPrefs.startedAtState.value = 0L
        assertTrue(TrialPrefs.start())
        // MainActivity is the host, so the Choose button's request for a result is started from it
        // and shadowOf(a) can capture that request.
        val a = host(MainActivity::class.java) { LookSettingsContent {} }
        click(a, str(R.string.common_choose))
        val request = shadowOf(a).nextStartedActivityForResult
        val uri = Uri.parse("content://photos/1")
        // An 8×8 PNG registered as the content behind the returned uri, so the picked image can be
        // read and saved.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(app.contentResolver).registerInputStream(uri, png.toByteArray().inputStream())
        // Hands the activity an OK result carrying the uri, as a photo picker would.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        settle()
        assertTrue(VeilImageStore.customImageFile(app).isFile)
        assertTrue(TuningStore.getSettings().useCustomVeil)
        // Clear deletes the saved file and turns the custom veil off.
        click(a, str(R.string.common_clear))
        assertFalse(VeilImageStore.customImageFile(app).exists())
        assertFalse(TuningStore.getSettings().useCustomVeil)
    }

    @Test
    fun paywallShowsPriceAndOfferOnlyInTheOfferWindowBuyLaunchesBillingAndRestoreQueriesPurchases() {
        // The recording client is installed before any paywall is built, so Buy and Restore reach
        // it.
        val client = RecordingClient()
        PremiumManager.billingClient = client
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // Feeds two products as a details response: pro at 5 000 000 micros (5 €) and the discount
        // at 4 000 000 (4 €). That is a cut of 1 − 4/5 = 20%.
        BillingListener(0).onProductDetailsResponse(ok, QueryProductDetailsResult.create(listOf(product("pro_unlock", 5_000_000, "5 €"), product("shade_type_discount", 4_000_000, "4 €")), emptyList()))
        // Builds a new MainActivity showing the Pro section from the current premium state; the
        // "schedule" source makes it open on the schedule paywall.
        val pro = {
            host(MainActivity::class.java) {
                val s = PremiumManager.stateFlow.collectAsState().value
                // LocalActivity() reads the composition's context, which is the MainActivity built
                // by host.
                ProSectionContent(s.unlocked, s.price, s.offerPrice, s.offerPercent, false, s.status, ActivityAction(LocalActivity(), 7), {}, {}, {}, {},
                    BillingQueryAction(0) as () -> Unit, {}, {}, {}, "schedule", {}, androidx.compose.runtime.currentComposer, 0)
            }
        }
        // The offer window closed long ago: the full price, as Buy charges it.
        val m = pro()
        assertTrue(shows(m, str(R.string.plan_schedule_title)))
        assertFalse(shows(m, str(R.string.paywall_offer, 20)))
        // Buying at the full price launches one billing flow on the recording client.
        click(m, str(R.string.paywall_buy, "5 €"))
        assertEquals(1, client.launches)
        click(m, str(R.string.common_not_now))
        assertFalse(shows(m, "−20%"))
        assertTrue(shows(m, str(R.string.paywall_buy, "5 €")))
        // Records the count before the click, so the check below measures only the Restore click.
        val queried = client.queries
        click(m, str(R.string.pro_restore))
        assertEquals(queried + 1, client.queries)

        // The day after the trial the offer is on, in the paywall and the Pro section.
        TrialPrefs.startedAtState.value = System.currentTimeMillis() - TrialPrefs.TRIAL_DURATION_MS - 1
        val o = pro()
        assertTrue(shows(o, "5 €") && shows(o, str(R.string.paywall_offer, 20)))
        // Buy now shows the 4 € offer price and launches a second flow.
        click(o, str(R.string.paywall_buy, "4 €"))
        assertEquals(2, client.launches)
        click(o, str(R.string.common_not_now))
        assertTrue(shows(o, "−20%") && shows(o, str(R.string.paywall_buy, "4 €")))
    }

    @Test
    fun purchaseWhileThePaywallIsUpRunsTheSettingThatOpenedIt() {
        var picked = 0
        val m = host(MainActivity::class.java) {
            // The third callback stands in for the photo pick and counts how often it runs.
            ProSectionContent(false, "5 €", null, 0, false, "", {}, {}, { picked++ }, {}, {}, {}, {}, {}, {}, null, {},
                androidx.compose.runtime.currentComposer, 0)
        }
        click(m, str(R.string.common_choose))
        // Choose on the locked section opens the photo paywall instead of running the pick.
        assertTrue(shows(m, str(R.string.plan_photo_title)))
        assertEquals(0, picked)
        // Buying while that paywall is up runs the held action once and closes the paywall.
        buyPro()
        assertEquals(1, picked)
        assertFalse(shows(m, str(R.string.plan_photo_title)))
    }

    @Test
    fun paywallSourceWithTheTrialUnusedStartsItAndItsDialogCloses() {
        // With the trial unused, the paywall source starts the trial and shows its welcome instead
        // of the paywall.
        TrialPrefs.startedAtState.value = 0L
        val m = host(MainActivity::class.java) {
            ProSectionContent(false, "5 €", null, 0, false, "", {}, {}, {}, {}, {}, {}, {}, {}, {}, "schedule", {},
                androidx.compose.runtime.currentComposer, 0)
        }
        assertTrue(TrialPrefs.isTrialRemaining())
        assertTrue(shows(m, str(R.string.trial_welcome_title)))
        // Got it closes the welcome dialog.
        click(m, str(R.string.common_got_it))
        assertFalse(shows(m, str(R.string.trial_welcome_title)))
    }

    /** Play hands back a bought Pro. */
    private fun buyPro() {
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        BillingListener(1).onQueryPurchasesResponse(ok, listOf(com.android.billingclient.api.Purchase(
            """{"orderId":"GPA.1","packageName":"com.norlatro.shadetype","productId":"pro_unlock","purchaseTime":1,"purchaseState":0,"purchaseToken":"tok","acknowledged":true}""", "sig")))
        settle()
    }

    @Composable
    private fun LocalActivity() = androidx.compose.ui.platform.LocalContext.current as MainActivity

    /**
     * Builds ProductDetails from its JSON through the class's private one-String constructor; only
     * the id, price micros and formatted price vary.
     */
    private fun product(id: String, micros: Long, price: String): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
            """{"productId":"$id","type":"inapp","title":"t","name":"n","description":"d","skuDetailsToken":"s",""" +
                """"oneTimePurchaseOfferDetails":{"priceAmountMicros":$micros,"priceCurrencyCode":"EUR","formattedPrice":"$price","offerIdToken":"o"}}""",
        )

    /** A ready billing client that counts purchase flows and purchase queries. */
    private class RecordingClient : BillingClient() {
        var launches = 0
        var queries = 0
        private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        override fun isReady() = true
        override fun getConnectionState() = ConnectionState.CONNECTED
        override fun launchBillingFlow(a: Activity, p: BillingFlowParams): BillingResult { launches++; return ok }
        override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) { queries++ }
        override fun isFeatureSupported(f: String) = ok
        override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = ok
        override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = ok
        override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = ok
        override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) = Unit
        override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) = Unit
        override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = Unit
        override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = Unit
        override fun endConnection() = Unit
        override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = Unit
        override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = Unit
        override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = Unit
        override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) = Unit
        override fun startConnection(l: BillingClientStateListener) = Unit
    }
}
