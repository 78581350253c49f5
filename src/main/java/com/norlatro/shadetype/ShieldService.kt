package com.norlatro.shadetype

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.service.quicksettings.TileService
import android.widget.Toast
import androidx.core.app.NotificationCompat
import logging.ErrorLogger
import np.NPFog
import overlay.ForegroundHelper
import app.overlay2.PillOverlayController
import app.overlay2.OverlayState
import app.overlay2.ServiceCallback
import app.overlay2.ShieldLookup
import app.overlay2.VisibleInfo
import app.prefs.isWithinSchedule
import app.prefs.Summary
import app.prefs.SummaryStore
import app.prefs.TrialPrefs
import app.prefs.TuningStore
import premium.PremiumManager
import bridge.AppBridge
import app.util.AppUtils

class ShieldService : Service() {

    @JvmField var veil: PillOverlayController? = null
    val handler = Handler(Looper.getMainLooper())

    @JvmField var screenState: OverlayState? = null
    var scheduleOn = true
    @JvmField var currentPackage: String? = null

    /**
     * Tracks trial status so we know when remaining crosses 0.
     */
    var scheduleActive = false

    // --- Trial reminder scheduler ---
    // Only scheduled when the trial has remaining time.
    val tickRunnable = Runnable { checkTrial() }

    /** The screen-veil app whose keyboard last brought the screen veil up by itself. */
    var screenVeiledPackage: String? = null

    /**
     * Updates the pill overlay for the given keyboard state, honouring the
     * skipped and auto-veil package lists and the schedule.
     */
    fun updateVeil(state: VisibleInfo) {
        val v = veil ?: return
        refreshSchedule()
        val mode = TuningStore.effectiveSettings(PremiumManager.isPremiumUnlocked())
        // A manual override nulls the package, so the skipped and auto-veil lists are ignored.
        val pkg = state.packageName?.takeIf { !AppBridge.manualOverride }

        if (pkg != null && mode.skipped.contains(pkg)) {
            v.resetIdle()
            return
        }

        // Outside the schedule the pill stays idle unless manually overridden.
        if (!isWithinSchedule(mode) && !AppBridge.manualOverride) {
            v.resetIdle()
            return
        }

        val imeRect = state.imeBounds
        val autoVeil = pkg != null && mode.autoVeil.contains(pkg)
        val autoScreen = pkg != null && mode.screenVeilApps.contains(pkg)

        // A veil still engaging is left untouched, even by a settings reload. An expanded or
        // collapsing pill gets fresh settings but keeps its layout.
        if (v.isEngaging) return
        v.reloadSettings()
        if (v.isExpanded || v.isCollapsing) return
        // A screen-veil app gets the screen veil once, until a keyboard shows in another app.
        if (autoScreen && screenVeiledPackage != pkg) { screenVeiledPackage = pkg; v.show(); return }
        if (!autoScreen) screenVeiledPackage = null

        // On first show, the IME top and the offset are recorded so later calls can detect
        // movement.
        if (v.pillLayout == null) {
            v.keyboardTop = imeRect.top
            v.veilOffsetDp = v.settings.veilOffsetDp
            v.createScrim()
            v.createPill()
            v.updateButtons()
            v.animateIn()
            v.autoVeiled = false

            // autoVeiled is set before engage, so the auto-veil fires at most once per pill.
            if (autoVeil && !v.isActive) {
                v.autoVeiled = true
                v.engage(animated = true)
                return
            }
        } else {
            v.handle?.let { v.applyBackground(it) }
            v.updatePillLayout()
            // Differences of 2 or less are ignored as jitter. With a stored top of 1200, a new top
            // of 1202 keeps the positions, while 1203 moves them.
            val positionChanged = kotlin.math.abs(imeRect.top - v.keyboardTop) > 2 ||
                v.veilOffsetDp != v.settings.veilOffsetDp
            if (positionChanged) {
                v.keyboardTop = imeRect.top
                v.veilOffsetDp = v.settings.veilOffsetDp
                v.updatePositions()
            }

            if (autoVeil && !v.autoVeiled && !v.isActive) {
                v.autoVeiled = true
                v.engage(animated = true)
            }
        }
    }

    fun scheduleNextCheck() {
        // Removing first keeps at most one pending tick.
        handler.removeCallbacks(tickRunnable)
        val remaining = TrialPrefs.getRemainingMillis()
        if (remaining <= 0) return // No timer when trial is over
        // The extra 50 ms lands the tick after the trial has run out. For example, 60000 ms
        // remaining posts the tick at 60050 ms.
        handler.postDelayed(tickRunnable, remaining + 50)
    }

    // --- Notification ---

    @Suppress("DEPRECATION")
    fun buildShieldNotification(): Notification {
        // Each PendingIntent has its own request code (0, 1, 3, and 2 for the trial-over one), so
        // FLAG_UPDATE_CURRENT never overwrites another.
        val contentPi = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // getForegroundService lets the toggle start a stopped service. onCreate then calls
        // startForeground as such a start requires.
        val togglePi = PendingIntent.getForegroundService(
            this, 1,
            Intent(this, ShieldService::class.java).setAction("com.norlatro.shadetype.action.TOGGLE_SCREEN_VEIL"),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val stopPi = PendingIntent.getService(
            this, 3,
            Intent(this, ShieldService::class.java).setAction("com.norlatro.shadetype.action.TURN_OFF"),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val titleRes = if (scheduleOn) R.string.notification_title
                       else R.string.notification_title_off_schedule
        val textRes = if (scheduleOn) R.string.notification_text
                      else R.string.notification_text_off_schedule

        val n = NotificationCompat.Builder(this, "privacy_shield").apply {
            setContentTitle(getString(titleRes))
            setContentText(getString(textRes))
            setSmallIcon(R.drawable.ic_shield)
            setContentIntent(contentPi)
            addAction(R.drawable.ic_shield, getString(NPFog.d(2133738062)), togglePi)
            addAction(R.drawable.ic_shield, getString(NPFog.d(2133738061)), stopPi)
            setOngoing(true)
            setSilent(true)
        }.build()
        return n
    }

    /** Sent once when the trial has ended. */
    @Suppress("DEPRECATION")
    fun buildTrialOverNotification(): Notification {
        val contentPi = PendingIntent.getActivity(
            this, 2,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val n = NotificationCompat.Builder(this, "trial_over").apply {
            setContentTitle(getString(NPFog.d(2133738391)))
            setContentText(getString(NPFog.d(2133738390)))
            setSmallIcon(R.drawable.ic_shield)
            setContentIntent(contentPi)
            setAutoCancel(true)
        }.build()
        return n
    }

    /** The keyboard state when a keyboard is showing, else null. */
    val visibleState: VisibleInfo? get() = screenState as? VisibleInfo

    /**
     * The app came to the front: the screen veil ends and the pill rests over our own UI. A paywall
     * opened by the service is counted by the paywall itself (OverlayStateCoroutine).
     */
    fun onAppForeground(source: String?) {
        veil?.let { if (it.isExpanded) it.collapse() else it.resetIdle() }
    }

    fun isDeviceLocked(): Boolean =
        getSystemService(KeyguardManager::class.java)?.isKeyguardLocked == true

    fun showVeilIfUnlocked() {
        val v = veil
        if (v != null && v.hiddenByLock && !isDeviceLocked()) {
            v.setHidden(false)
        }
    }

    /** Re-evaluates the schedule and refreshes the ongoing notification when it flips. */
    fun refreshSchedule() {
        val active = isWithinSchedule(
            TuningStore.effectiveSettings(PremiumManager.isPremiumUnlocked())
        )
        // The notification is reposted only when the schedule flips. Reusing NOTIFICATION_ID
        // replaces the foreground notification in place.
        if (active != scheduleOn) {
            scheduleOn = active
            if (!active) {
                veil?.resetIdle()
                veil?.setPillVisible(false)
            }
            try {
                getSystemService(NotificationManager::class.java)
                    ?.notify(NOTIFICATION_ID, buildShieldNotification())
            } catch (t: Throwable) {
                ErrorLogger.log(t)
            }
        }
    }

    /** Reacts to the trial running out and posts the trial-over notification once. */
    fun checkTrial() {
        val active = TrialPrefs.isTrialRemaining()
        // When the trial state is unchanged, the check only reschedules itself.
        if (active == scheduleActive) {
            scheduleNextCheck()
            return
        }
        scheduleActive = active
        scheduleNextCheck()
        // Only the change from remaining to ended continues past this point.
        if (active) return

        veil?.reloadSettings()
        if (!PremiumManager.isPremiumUnlocked() && TrialPrefs.hasStarted() && !TrialPrefs.isTrialRemaining()) {
            val reportPrefs = SummaryStore.prefs
            if (reportPrefs != null && !reportPrefs.getBoolean("notified", false)) {
                val summary = SummaryStore.summaryState.value as Summary
                // The notification needs at least two uses in total. For example, 1 auto + 1 screen
                // posts it, while 1 + 0 does not.
                if (summary.auto + summary.screen >= 2) {
                    // The flag is stored before notify, so the notification is not posted again
                    // even if notify throws.
                    SummaryStore.prefs?.edit()?.putBoolean("notified", true)?.apply()
                    try {
                        getSystemService(NotificationManager::class.java)
                            ?.notify(43, buildTrialOverNotification())
                    } catch (t: Throwable) {
                        ErrorLogger.log(t)
                    }
                }
            }
        }
    }

    // --- Lifecycle ---

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posting runs the update on the main thread after the new configuration is in place.
        handler.post { (screenState as? VisibleInfo)?.let { updateVeil(it) } }
    }

    override fun onCreate() {
        super.onCreate()
        isRunning = true
        val nm = getSystemService(NotificationManager::class.java)!!

        // Both channels must exist before any notification is posted on them, so they are created
        // ahead of startForeground.
        nm.createNotificationChannel(
            NotificationChannel(
                "privacy_shield",
                getString(NPFog.d(2133738063)),
                NotificationManager.IMPORTANCE_LOW
            )
        )

        // Channel for the one-shot notification posted when the trial ends.
        nm.createNotificationChannel(
            NotificationChannel(
                "trial_over",
                getString(NPFog.d(2133738048)),
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )

        // scheduleOn must be set before building the notification, because it selects the title
        // and text.
        scheduleOn = isWithinSchedule(
            TuningStore.effectiveSettings(PremiumManager.isPremiumUnlocked())
        )
        val notification = buildShieldNotification()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundHelper.startForegroundCompat(this, notification)
        } else {
            @Suppress("DEPRECATION")
            startForeground(NOTIFICATION_ID, notification)
        }

        // Seeding the trial state means the first checkTrial reacts only to a real change.
        scheduleActive = TrialPrefs.isTrialRemaining()
        scheduleNextCheck()

        // Floating pill controller, with its callbacks wired back into this service.
        veil = PillOverlayController(this).apply {
            onStateChanged = { expanded -> AppBridge.onVeilStateChanged(expanded) }
            onDismissed = { checkTrial() }
            onToggle = ServiceCallback(this@ShieldService, 1)
            packageLookup = ShieldLookup(this@ShieldService, 0)
            onNeverHere = ServiceCallback(this@ShieldService, 0)
            onTurnOff = ShieldLookup(this@ShieldService, 1)
            // If the device is locked at start, the pill stays hidden until USER_PRESENT.
            setHidden(isDeviceLocked())
        }

        // Follow screen off/on and unlock events while the service runs.
        try {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_USER_PRESENT)
            }
            AppUtils.registerReceiverSafe(this, screenReceiver, filter, null)
        } catch (t: Throwable) {
            ErrorLogger.log(t)
        }

        // The service is published to the runtime only after the overlay and receiver are set up.
        AppBridge.service = this
    }

    /** Hides/shows the pill as the screen turns off/on/unlocks. */
    val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_SCREEN_OFF -> veil?.let {
                    // An expanded pill is collapsed before hiding, so it is not expanded when the
                    // screen comes back.
                    if (it.isExpanded) it.reset()
                    it.setHidden(true)
                }
                // The screen turning on over a keyguard keeps the pill hidden. USER_PRESENT
                // reveals it.
                Intent.ACTION_SCREEN_ON -> veil?.setHidden(isDeviceLocked())
                Intent.ACTION_USER_PRESENT -> showVeilIfUnlocked()
            }
        }
    }

    /**
     * Turns the shield off: updates the stored settings, stops the service
     * and refreshes the quick-settings tile.
     */
    fun turnOff() {
        // Disabled is stored before stopping, so the tile refresh below reads the new state.
        TuningStore.update { it.copy(armed = false) }
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()

        try {
            TileService.requestListeningState(
                this,
                ComponentName(this, ShieldTileService::class.java)
            )
        } catch (t: Throwable) {
            ErrorLogger.log(t)
        }

        Toast.makeText(this, R.string.toast_turned_off, Toast.LENGTH_LONG).show()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.norlatro.shadetype.action.TOGGLE_SCREEN_VEIL" -> {
                handler.post { veil?.toggle() }
            }
            "com.norlatro.shadetype.action.TURN_OFF" -> {
                turnOff()
                // START_NOT_STICKY keeps the system from restarting a service the user turned off.
                // Every other start is sticky.
                return START_NOT_STICKY
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        // This stops a pending tick from calling checkTrial after destruction.
        handler.removeCallbacks(tickRunnable)

        try {
            unregisterReceiver(screenReceiver)
        } catch (t: Throwable) {
            ErrorLogger.log(t)
        }
        AppBridge.service = null

        // Tear down remaining overlay.
        veil?.let { v ->
            v.onDismissed = null
            v.onToggle = null
            v.packageLookup = null
            v.onNeverHere = null
            v.onTurnOff = null
            if (v.isExpanded) {
                // The flags are forced off directly below, so the runtime is told about the
                // collapse here.
                v.onStateChanged?.invoke(false)
            }
            v.isExpanded = false
            v.isCollapsing = false
            v.pendingExpand = false
            v.isEngaging = false
            v.reset()
        }
        veil = null

        screenState = null
        currentPackage = null
        isRunning = false
        isCloaked = false

        try {
            TileService.requestListeningState(
                this,
                ComponentName(this, ScreenVeilTileService::class.java)
            )
        } catch (t: Throwable) {
            ErrorLogger.log(t)
        }

        super.onDestroy()
    }

    companion object {
        const val NOTIFICATION_ID = 42

        /** Set as soon as the service actually starts; cleared in onDestroy. */
        @Volatile
        @JvmField
        var isRunning: Boolean = false

        @Volatile
        @JvmField
        var isCloaked: Boolean = false
    }
}
