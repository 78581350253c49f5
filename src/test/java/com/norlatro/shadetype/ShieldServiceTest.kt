/*
 * Exercises ShieldService together with KeyboardAccessibilityService, PillOverlayController's pill
 * and veil windows, the tile services and BootReceiver under Robolectric. setUp resets the shared
 * singletons (TuningStore, TrialPrefs, SummaryStore, the free screen-veil preferences, AppBridge
 * and PremiumManager), because these objects outlive a single test. Tests start the service
 * through a ServiceController kept in controller, so tearDown can destroy it, and send it actions
 * as start commands. showKeyboard feeds the accessibility service a window list with an
 * input-method window to bring the pill up. Results are read from the window manager shadow's view
 * list, from layout params and, in native graphics mode, from drawings of the windows.
 */
package com.norlatro.shadetype

import android.app.Application
import android.app.KeyguardManager
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.service.quicksettings.Tile
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityWindowInfo
import app.overlay2.PillOverlayController
import app.prefs.Summary
import app.prefs.SummaryStore
import app.prefs.TrialPrefs
import app.prefs.TuningConfig
import app.prefs.TuningStore
import app.prefs.VeilImageStore
import bridge.AppBridge
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import java.time.LocalDate
import logging.ErrorLogger
import org.junit.After
import premium.PremiumManager
import premium.PremiumState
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShieldServiceTest {
    /**
     * A getter, so each access reads the current sandbox's application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Set by startService; tests use it to send start commands, and tearDown uses it to destroy
     * the service.
     */
    private var controller: ServiceController<ShieldService>? = null

    @Before
    fun setUp() {
        // Loads the store from this sandbox's application first, then resets it to a default
        // TuningConfig so no earlier test's settings remain.
        TuningStore.load(app)
        TuningStore.update { TuningConfig() }
        TrialPrefs.init(app)
        // Wired by hand under fixed names; the screen-veil test reads used_day from
        // free_screen_veil.
        ErrorLogger.freeScreenVeilPrefs = app.getSharedPreferences("free_screen_veil", 0)
        SummaryStore.prefs = app.getSharedPreferences("trial_report", 0)
        SummaryStore.load(SummaryStore.prefs)
        // AppBridge fields are process-wide and are set by running services; clearing them keeps
        // an earlier test's service, package or window manager from carrying over.
        AppBridge.service = null
        AppBridge.activePackage = null
        AppBridge.windowManager = null
        AppBridge.accessibilityBound = false
        AppBridge.inForeground = false
        ShieldService.isCloaked = false
        ShadowSettings.setCanDrawOverlays(true)
        // No trial is running unless a test sets the start to the current time.
        trial.value = 0L
        // Unpaid, whatever an earlier test in this JVM bought.
        PremiumManager.state.value = PremiumState()
    }

    /**
     * Casts TrialPrefs.startedAtState to a writable MutableStateFlow so tests can set the trial
     * start; the cast throws ClassCastException if the state is not one.
     */
    @Suppress("UNCHECKED_CAST")
    private val trial get() = TrialPrefs.startedAtState as MutableStateFlow<Long>

    @After
    fun tearDown() {
        // Destroys the service only while it still runs, since some tests stop it themselves.
        if (ShieldService.isRunning) controller?.destroy()
    }

    /**
     * idleFor moves the main looper's clock forward by ms and runs whatever falls due; with 0 it
     * runs only work that is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun startService(): ShieldService =
        Robolectric.buildService(ShieldService::class.java).also { controller = it }.create().get()

    private fun veil(service: ShieldService): PillOverlayController = service.veil!!

    /**
     * Builds an accessibility window with only a type and screen bounds, set through its shadow.
     */
    private fun window(type: Int, bounds: Rect) = AccessibilityWindowInfo.obtain().also {
        shadowOf(it).setType(type)
        shadowOf(it).setBoundsInScreen(bounds)
    }

    /** The accessibility service reports a chat app (or [app]) with a keyboard; the pill comes up. */
    private fun showKeyboard(service: ShieldService, app: String = "com.example.chat"): KeyboardAccessibilityService {
        val kas = Robolectric.buildService(KeyboardAccessibilityService::class.java).create().get()
        // An application window covers 320×470, and an input-method window spans y 270 to 470, so
        // the keyboard is 470 − 270 = 200 px tall.
        shadowOf(kas).setWindows(listOf(window(AccessibilityWindowInfo.TYPE_APPLICATION, Rect(0, 0, 320, 470)),
            window(AccessibilityWindowInfo.TYPE_INPUT_METHOD, Rect(0, 270, 320, 470))))
        // A window-state change that names the package makes the accessibility service check the
        // current app and its keyboard.
        kas.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = app })
        // 200 ms of clock lets posted work add the pill before the assertion.
        idle(200)
        assertNotNull(veil(service).pillLayout)
        return kas
    }

    /**
     * Returns the views currently attached through the service's WindowManager, as recorded by the
     * Robolectric shadow.
     */
    private fun windows(service: ShieldService): List<View> =
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java)).views

    /** The colour that fills most of [view] in a drawing of the pill window the window manager holds. */
    private fun colourOf(service: ShieldService, view: View): Int {
        // single fails unless the pill layout is attached exactly once.
        val pill = windows(service).single { it === veil(service).pillLayout }
        // Draws the whole pill window into an ARGB bitmap of its laid-out size.
        val shot = Bitmap.createBitmap(pill.width, pill.height, Bitmap.Config.ARGB_8888).also { pill.draw(Canvas(it)) }
        // Maps the view's drawing rect into the pill's coordinates, so its pixels can be read from
        // that bitmap.
        val r = Rect().also(view::getDrawingRect).also { (pill as android.view.ViewGroup).offsetDescendantRectToMyCoords(view, it) }
        // Counts each colour across the rect and returns the most frequent one; maxBy throws on a
        // view of zero size, because the rect then holds no pixels.
        return (r.left until r.right).flatMap { x -> (r.top until r.bottom).map { y -> shot.getPixel(x, y) } }.groupingBy { it }.eachCount().maxBy { it.value }.key
    }

    @Test
    fun startPostsTheForegroundNotificationOfTheSchedule() {
        val service = startService()
        val n = shadowOf(service).lastForegroundNotification
        assertEquals(ShieldService.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Keyboard shield is on", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.notification_text), n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(2, n.actions.size)
        assertTrue(ShieldService.isRunning)
        assertEquals(service, AppBridge.service)
        // Destroyed by hand, so the start below builds a new service that reads the new schedule.
        controller!!.destroy()

        // A schedule without days keeps the shield waiting (the schedule needs Pro or the trial).
        trial.value = System.currentTimeMillis()
        TuningStore.update { it.copy(scheduleEnabled = true, scheduleDays = emptySet()) }
        val waiting = shadowOf(startService()).lastForegroundNotification
        assertEquals(app.getString(R.string.notification_title_off_schedule), waiting.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.notification_text_off_schedule), waiting.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun keyboardBringsThePillAndItsLeavingIdlesIt() {
        val service = startService()
        val kas = showKeyboard(service)
        val pill = veil(service).pillLayout!!
        assertTrue(windows(service).contains(pill))
        assertEquals("com.example.chat", service.currentPackage)
        // The height offset equals the 200 px keyboard from showKeyboard.
        assertEquals(200 + 0, veil(service).getHeightOffset())
        // At Right the closed pill stands 8 dp from the edge by what shows of it (face and menu control),
        // and stays there when the keyboard moves.
        val atRight = app.resources.displayMetrics.widthPixels - veil(service).handle!!.width - pill.getChildAt(2).width - veil(service).dpToPx(8)
        assertEquals(atRight, veil(service).pillParams!!.x)
        // The keyboard now starts at y 250, so it is 220 px tall, and the height offset must
        // follow it while x stays put.
        shadowOf(kas).setWindows(listOf(window(AccessibilityWindowInfo.TYPE_APPLICATION, Rect(0, 0, 320, 470)),
            window(AccessibilityWindowInfo.TYPE_INPUT_METHOD, Rect(0, 250, 320, 470))))
        kas.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOWS_CHANGED))
        idle(200)
        assertEquals(220, veil(service).getHeightOffset())
        assertEquals(atRight, veil(service).pillParams!!.x)
        // Engaged, the peek control shows too, and the pill moves left just enough to stay on the screen.
        veil(service).handle!!.performClick()
        idle(20)
        // Engaged, the pill is wider by the peek control, and x = screen width − full pill width,
        // so its right side meets the screen edge.
        assertEquals(app.resources.displayMetrics.widthPixels - pill.width, veil(service).pillParams!!.x)

        // Only the application window remains, so there is no keyboard, and after the event the
        // pill must be removed and detached from the window manager.
        shadowOf(kas).setWindows(listOf(window(AccessibilityWindowInfo.TYPE_APPLICATION, Rect(0, 0, 320, 470))))
        kas.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED))
        idle(200)
        assertNull(veil(service).pillLayout)
        assertFalse(windows(service).contains(pill))
    }

    @Test
    fun skippedAppGetsNoPillAndAutoVeilAppIsVeiledOnce() {
        TuningStore.update { it.copy(skipped = setOf("com.example.chat")) }
        val service = startService()
        val kas = Robolectric.buildService(KeyboardAccessibilityService::class.java).create().get()
        // Only a keyboard window, shown for a package on the skipped list: the pill must not
        // appear.
        shadowOf(kas).setWindows(listOf(window(AccessibilityWindowInfo.TYPE_INPUT_METHOD, Rect(0, 270, 320, 470))))
        kas.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = "com.example.chat" })
        idle(200)
        assertNull(veil(service).pillLayout)

        // The package is now auto-veiled instead of skipped. showKeyboard asserts that the pill
        // appears, and the veil must engage without a tap.
        TuningStore.update { it.copy(skipped = emptySet(), autoVeil = setOf("com.example.chat")) }
        showKeyboard(service)
        assertTrue(veil(service).isActive)
        // SummaryStore counts one automatic veil over one app.
        val summary = SummaryStore.summaryState.value as Summary
        assertEquals(1, summary.auto)
        assertEquals(1, summary.apps)
    }

    @Test
    fun screenVeilAppGetsTheScreenVeilOnceAVisit() {
        // Starts the trial now.
        trial.value = System.currentTimeMillis()
        TuningStore.update { it.copy(screenVeilApps = setOf("com.example.chat")) }
        val service = startService()
        showKeyboard(service)
        val v = veil(service)
        // Showing a screen-veil app's keyboard expands the veil without a tap.
        assertTrue(v.isExpanded)
        // Closed from the pill, it stays closed over the same keyboard; another app's keyboard ends the visit.
        v.handle!!.performClick()
        idle(500)
        assertFalse(v.isExpanded)
        assertNotNull(v.pillLayout)
        showKeyboard(service, "com.example.mail")
        assertFalse(v.isExpanded)
        showKeyboard(service)
        assertTrue(v.isExpanded)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tapShowsTheVeilAndHoldingPeeks() {
        val service = startService()
        showKeyboard(service)
        val v = veil(service)
        v.handle!!.performClick()
        assertTrue(v.isActive)
        assertEquals(View.VISIBLE, v.scrimView!!.visibility)
        // Engaged, the scrim is as tall as the keyboard offset and does not carry
        // FLAG_NOT_TOUCHABLE, so it takes touches.
        assertEquals(v.getHeightOffset(), v.scrimParams!!.height)
        assertEquals(0, v.scrimParams!!.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // A tap counts as one manual veil in SummaryStore.
        assertEquals(1, (SummaryStore.summaryState.value as Summary).manual)

        val peek = v.peekButton!!
        // 20 ms of clock lets a frame draw before the resting colour is sampled.
        idle(20)
        val resting = colourOf(service, peek)
        val t = SystemClock.uptimeMillis()
        // Pressing the peek control hides the scrim while the veil stays active.
        peek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertEquals(View.INVISIBLE, v.scrimView!!.visibility)
        assertTrue(v.isActive)
        // Held, the peek control shows another colour.
        assertTrue(resting != colourOf(service, peek))
        // Releasing 500 ms later shows the scrim again and brings back the resting colour.
        peek.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(View.VISIBLE, v.scrimView!!.visibility)
        assertEquals(resting, colourOf(service, peek))

        // A long press on the pill itself peeks too.
        v.pillLayout!!.onPeekStart!!.invoke()
        assertEquals(View.INVISIBLE, v.scrimView!!.visibility)
        v.pillLayout!!.onPeekEnd!!.invoke()
        assertEquals(View.VISIBLE, v.scrimView!!.visibility)

        // A second tap lifts the veil and shrinks it to a touch-through strip.
        v.handle!!.performClick()
        assertFalse(v.isActive)
        // Disengaged, the scrim shrinks to 1 dp and carries FLAG_NOT_TOUCHABLE.
        assertEquals(v.dpToPx(1), v.scrimParams!!.height)
        assertTrue(v.scrimParams!!.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pillMenuSkipsTheAppAndOpensTheScreenVeil() {
        val service = startService()
        showKeyboard(service)
        val v = veil(service)
        v.handle!!.performClick()
        idle(20)
        // The menu control's colour while the menu is closed, compared below with its colour while
        // open.
        val closedMenu = colourOf(service, v.pillLayout!!.getChildAt(2))
        v.pillLayout!!.getChildAt(2).performClick()
        assertTrue(v.menuOpen)
        // The menu records the app it was opened over as the target of never here.
        assertEquals("com.example.chat", v.neverHerePackage)
        assertEquals(View.VISIBLE, v.neverHereButton!!.visibility)
        // Drawn from the window manager's pill window: the face, the peek and menu controls (the
        // menu's open and closed) and each entry show in a solid colour of their own; the entries read.
        idle(20)
        val menu = v.menu!!
        val controls = listOf(v.handle!!, v.peekButton!!, v.pillLayout!!.getChildAt(2)) + (0 until menu.childCount).map(menu::getChildAt)
        val colours = controls.map { colourOf(service, it) } + closedMenu
        assertTrue(colours.all { Color.alpha(it) == 255 })
        // The sizes match only when no two sampled colours are equal.
        assertEquals(colours.size, colours.distinct().size)
        assertEquals(listOf("Never in com.example.chat", "Screen veil", "Turn off", "Close"),
            (0 until menu.childCount).map { (menu.getChildAt(it) as android.widget.TextView).text.toString() })
        // Never here adds the package to skipped, closes the menu and shows a toast.
        v.neverHereButton!!.performClick()
        assertTrue("com.example.chat" in TuningStore.getSettings().skipped)
        assertFalse(v.menuOpen)
        assertEquals(app.getString(R.string.toast_never_here), ShadowToast.getTextOfLatestToast())

        // The menu also opens the screen veil, the pill placed by its own width at the right.
        v.pillLayout!!.getChildAt(2).performClick()
        idle()
        // Entry 1 is Screen veil, going by the labels checked above.
        v.menu!!.getChildAt(1).performClick()
        assertTrue(v.isExpanded)
        assertTrue(ShieldService.isCloaked)
        // The veil's own width is the handle plus the menu control, without the peek control, so x
        // = screen width − own width − 8 dp.
        val ownWidth = v.handle!!.width + v.pillLayout!!.getChildAt(2).width
        assertEquals(app.resources.displayMetrics.widthPixels - ownWidth - v.dpToPx(8), v.pillParams!!.x)
    }

    @Test
    fun turnOffStopsTheServiceAndDisarms() {
        TuningStore.update { it.copy(armed = true) }
        val service = startService()
        // Delivers the TURN_OFF action to onStartCommand with flags 0 and start id 1.
        controller!!.withIntent(Intent(app, ShieldService::class.java).setAction("com.norlatro.shadetype.action.TURN_OFF")).startCommand(0, 1)
        assertFalse(TuningStore.getSettings().armed)
        // isStoppedBySelf shows that the service called stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(app.getString(R.string.toast_turned_off), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun screenVeilIsFreeOnceADayThenOpensThePaywall() {
        val service = startService()
        val toggle = Intent(app, ShieldService::class.java).setAction("com.norlatro.shadetype.action.TOGGLE_SCREEN_VEIL")
        // Neither Pro nor the trial is set up here, so this open spends the day's free use.
        controller!!.withIntent(toggle).startCommand(0, 1)
        idle(500)
        val v = veil(service)
        assertTrue(v.isExpanded)
        assertTrue(ShieldService.isCloaked)
        assertTrue(windows(service).contains(v.scrimView))
        assertEquals(v.getHeightOffset(), v.scrimParams!!.height)
        // The day of use is stored as an epoch day; today's value marks the free use as spent.
        assertEquals(LocalDate.now().toEpochDay(), ErrorLogger.freeScreenVeilPrefs!!.getLong("used_day", 0))
        assertTrue(ErrorLogger.isUsedUp())
        assertEquals(app.getString(R.string.toast_screen_free_today), ShadowToast.getTextOfLatestToast())

        // Closing never counts as a use.
        controller!!.withIntent(toggle).startCommand(0, 2)
        idle(1000)
        assertFalse(v.isExpanded)
        assertFalse(ShieldService.isCloaked)
        assertNull(shadowOf(app).nextStartedActivity)

        // Third toggle: the free use is spent, so the veil stays closed and MainActivity is
        // started with the screen_veil_daily paywall extra.
        controller!!.withIntent(toggle).startCommand(0, 3)
        idle(500)
        assertFalse(v.isExpanded)
        val paywall = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, paywall.component!!.className)
        assertEquals("screen_veil_daily", paywall.getStringExtra("com.norlatro.shadetype.extra.PAYWALL"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun screenVeilIsDrawnWithTheSettingsOfTheMomentAndItsPhotoCropped() {
        trial.value = System.currentTimeMillis()
        val service = startService()
        val toggle = Intent(app, ShieldService::class.java).setAction("com.norlatro.shadetype.action.TOGGLE_SCREEN_VEIL")
        // Opacity 0.3 is written before opening, and 0.3 × 255 = 76.5 shows as alpha 77 on the
        // backdrop.
        TuningStore.update { it.copy(screenVeilOpacity = 0.3f) }
        controller!!.withIntent(toggle).startCommand(0, 1)
        idle(500)
        val v = veil(service)
        assertEquals(77, Color.alpha((v.backdrop!!.background as ColorDrawable).color))
        // Closed again, so the next open reads the custom-image setting written below.
        controller!!.withIntent(toggle).startCommand(0, 2)
        idle(500)

        // A 1600×1200 photo of a circle stays a circle on the screen veil.
        val photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888)
        Canvas(photo).apply { drawColor(Color.BLACK); drawCircle(800f, 600f, 400f, Paint().apply { color = Color.WHITE }) }
        // Writes the photo as PNG to the custom veil file, then turns the custom veil on.
        VeilImageStore.customImageFile(app).outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        TuningStore.update { it.copy(useCustomVeil = true) }
        controller!!.withIntent(toggle).startCommand(0, 3)
        idle(500)
        val scrim = v.scrimView!!
        val shot = Bitmap.createBitmap(scrim.width, scrim.height, Bitmap.Config.ARGB_8888).also { scrim.draw(Canvas(it)) }
        // Counts bright pixels along the middle row and the middle column of the drawn scrim.
        val across = (0 until shot.width).count { Color.red(shot.getPixel(it, shot.height / 2)) > 128 }
        val down = (0 until shot.height).count { Color.red(shot.getPixel(shot.width / 2, it)) > 128 }
        // A circle is as wide as it is tall, so the two counts may differ by at most 4 px; more
        // than 100 rules out a missing or tiny image.
        assertTrue("$across × $down", across > 100 && kotlin.math.abs(across - down) <= 4)
    }

    @Test
    fun screenOffOnAndUnlockHideAndShowThePill() {
        val service = startService()
        showKeyboard(service)
        val pill = veil(service).pillLayout!!
        val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))
        // With the keyguard locked, turning the screen on alone must not bring the pill back; only
        // the user-present broadcast after unlocking does.
        keyguard.setKeyguardLocked(true)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        // Runs the broadcast delivery, which is posted to the main looper.
        idle()
        assertEquals(View.GONE, pill.visibility)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        idle()
        assertEquals(View.GONE, pill.visibility)
        keyguard.setKeyguardLocked(false)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle()
        assertEquals(View.VISIBLE, pill.visibility)
    }

    @Test
    fun bootStartsTheServiceOnlyWhenAllHold() {
        // Each call below starts with one condition unmet: no Pro or trial, no overlay permission,
        // not armed, start on boot off. Only the last call, with all four met, may start the
        // service.
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        TuningStore.update { it.copy(startOnBoot = true, armed = true) }
        // Start on boot is a Pro option: without Pro or the trial it stays off.
        BootReceiver().onReceive(app, boot)
        assertNull(shadowOf(app).nextStartedService)
        trial.value = System.currentTimeMillis()
        ShadowSettings.setCanDrawOverlays(false)
        BootReceiver().onReceive(app, boot)
        assertNull(shadowOf(app).nextStartedService)
        ShadowSettings.setCanDrawOverlays(true)
        TuningStore.update { it.copy(armed = false) }
        BootReceiver().onReceive(app, boot)
        assertNull(shadowOf(app).nextStartedService)
        TuningStore.update { it.copy(armed = true, startOnBoot = false) }
        BootReceiver().onReceive(app, boot)
        assertNull(shadowOf(app).nextStartedService)
        TuningStore.update { it.copy(startOnBoot = true) }
        BootReceiver().onReceive(app, boot)
        assertEquals(ShieldService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun tilesFollowTheirState() {
        // Screen tile: without Pro it opens the paywall; with the veil up it shows active.
        val screen = Robolectric.buildService(ScreenVeilTileService::class.java).create().get()
        screen.onClick()
        assertEquals("screen_veil", shadowOf(app).nextStartedActivity.getStringExtra("com.norlatro.shadetype.extra.PAYWALL"))
        // isCloaked is the static state the tile reads when it starts listening; a tap while
        // cloaked sends TOGGLE_SCREEN_VEIL to the service.
        ShieldService.isCloaked = true
        screen.onStartListening()
        assertEquals(Tile.STATE_ACTIVE, screen.qsTile.state)
        screen.onClick()
        assertEquals("com.norlatro.shadetype.action.TOGGLE_SCREEN_VEIL", shadowOf(app).nextStartedService.action)
        ShieldService.isCloaked = false
        screen.onStartListening()
        assertEquals(Tile.STATE_INACTIVE, screen.qsTile.state)

        // Arm tile: a tap arms and starts the shield, the next one turns it off.
        val arm = Robolectric.buildService(ShieldTileService::class.java).create().get()
        arm.onStartListening()
        assertEquals(Tile.STATE_INACTIVE, arm.qsTile.state)
        arm.onClick()
        assertTrue(TuningStore.getSettings().armed)
        assertEquals(Tile.STATE_ACTIVE, arm.qsTile.state)
        assertEquals(ShieldService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Started so the next tap finds the shield running and sends TURN_OFF instead of starting
        // it again.
        startService()
        arm.onClick()
        assertEquals("com.norlatro.shadetype.action.TURN_OFF", shadowOf(app).nextStartedService.action)
        // The recorded TURN_OFF is delivered to the service by hand; afterwards the tile must read
        // inactive.
        controller!!.withIntent(Intent(app, ShieldService::class.java).setAction("com.norlatro.shadetype.action.TURN_OFF")).startCommand(0, 2)
        arm.onStartListening()
        assertEquals(Tile.STATE_INACTIVE, arm.qsTile.state)
    }
    @Test
    fun accessibilityConnectStartsTheArmedShieldAndHostsThePill() {
        TuningStore.update { it.copy(armed = true) }
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMinutes(4))
        val service = startService()
        val kas = showKeyboard(service)
        // Connecting starts the shield when it is not running yet.
        ShieldService.isRunning = false
        // onServiceConnected is protected on AccessibilityService, so the test calls it through
        // reflection.
        val connect = KeyboardAccessibilityService::class.java.getDeclaredMethod("onServiceConnected")
        connect.isAccessible = true
        connect.invoke(kas)
        assertEquals(ShieldService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Set back, so the rest of the test runs with the shield marked as running.
        ShieldService.isRunning = true
        assertTrue(AppBridge.accessibilityBound)
        idle(200)
        // The pill moved off the service's window manager and comes back on the accessibility one.
        assertNull(veil(service).pillLayout)
        kas.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED))
        idle(200)
        val params = veil(service).pillLayout!!.layoutParams as WindowManager.LayoutParams
        // The pill is now added as TYPE_ACCESSIBILITY_OVERLAY through the window manager that
        // AppBridge holds.
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, params.type)
        assertTrue(veil(service).pillWindowManager === AppBridge.windowManager)

        // A notification over the engaged veil is covered by the blur for 8 s (a Pro option).
        trial.value = System.currentTimeMillis()
        TuningStore.update { it.copy(blurEnabled = true) }
        // reloadSettings makes the veil pick up blurEnabled, which was written after the veil was
        // created.
        veil(service).reloadSettings()
        veil(service).handle!!.performClick()
        // A notification-state event whose class name is Notification, from another app.
        kas.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED).apply {
            className = Notification::class.java.name; packageName = "com.example.mail" })
        idle()
        val blur = veil(service).blurLayout!!
        assertEquals(View.VISIBLE, blur.visibility)
        // The blur is as tall as the smaller of 200 dp and the keyboard height offset.
        assertEquals(minOf(veil(service).dpToPx(200), veil(service).getHeightOffset()), veil(service).blurParams!!.height)
        // 8100 ms passes the 8 s of blur by 100 ms.
        idle(8100)
        assertEquals(View.GONE, blur.visibility)

        // When the accessibility service goes, the windows leave its window manager.
        kas.onDestroy()
        idle()
        assertNull(veil(service).pillLayout)
        // Losing the accessibility service also clears the window manager that AppBridge held.
        assertNull(AppBridge.windowManager)
    }
    @Test
    fun dragMovesThePillAndKeepsItsPlace() {
        val service = startService()
        showKeyboard(service)
        val pill = veil(service).pillLayout!!
        val params = pill.layoutParams as WindowManager.LayoutParams
        val x0 = params.x
        val y0 = params.y
        val t = SystemClock.uptimeMillis()
        // Down at (100, 100), then moves to (80, 60) and (60, 20), a total of −20 in x and −40 in
        // y; the window params must follow, and the settings keep the result as pillX and pillY.
        pill.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        pill.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80f, 60f, 0))
        pill.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60f, 20f, 0))
        pill.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 60f, 20f, 0))
        assertEquals(x0 - 20, params.x)
        assertEquals(y0 - 40, params.y)
        assertEquals(x0 - 20, TuningStore.getSettings().pillX)
        assertEquals(y0 - 40, TuningStore.getSettings().pillY)
        // The separate screenPillX stays unset after this drag.
        assertNull(TuningStore.getSettings().screenPillX)
    }
}
