/*
 * Hosts the Compose main screen and keeps its observable state in step with the system: the
 * overlay grant, the accessibility service, the shield service, the battery exemption and billing.
 * refreshState copies system facts into the mutableStateOf fields. It runs from onCreate,
 * onResume, a delayed main-thread runnable and the photo picker's return. onResume also marks the
 * app as foreground in AppBridge, removes a leftover HUD view, restarts the watchdog runnables,
 * may auto-start ShieldService and reconnects or refreshes billing. onPause clears the foreground
 * flag and cancels those runnables. Setup goes in a fixed order: the overlay grant first, then the
 * accessibility prompt.
 */
package com.norlatro.shadetype

import android.Manifest
import android.app.StatusBarManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import app.overlay2.OverlayWatchdog
import app.prefs.TileMode as QsTile
import app.prefs.TileStateStore as TileTracker
import app.prefs.TuningStore
import app.prefs.TuningStore as SettingsStore
import app.prefs.VeilImageStore
import app.prefs.getSavedLanguageTag
import app.prefs.toLocale
import app.sync.UsageStatsSync as Usage
import premium.PremiumManager
import premium.PremiumManager as Billing
import bridge.AppBridge
import com.google.android.gms.activity
import com.google.android.play.core.review.ReviewManagerFactory
import hud.HudOverlay
import java.util.Locale
import kotlinx.coroutines.launch
import np.NPFog
import logging.ErrorLogger as FreeQuota
import updates.UpdateChecker

class MainActivity : ComponentActivity() {

    /**
     * MainScreen receives this activity and reads these states, so a write here recomposes it;
     * they are public fields so the UI can also reset them.
     */
    @JvmField val overlayGranted = mutableStateOf(false)
    @JvmField val accessibilityEnabled = mutableStateOf(false)
    @JvmField val shieldRunning = mutableStateOf(false)
    /**
     * A non-null value names the source that asked for the paywall; it comes from the PAYWALL
     * intent extra in onCreate (first creation only) and in onNewIntent.
     */
    @JvmField val paywallSource = mutableStateOf<String?>(null)
    @JvmField val updateReady = mutableStateOf(false)
    /**
     * Set in onResume when both grants are in, the user is not Pro and FreeQuota reports its quota
     * used up; this class never clears it.
     */
    @JvmField val pendingFlag = mutableStateOf(false)
    @JvmField val accessibilityPromptShown = mutableStateOf(false)
    @JvmField val overlayPromptShown = mutableStateOf(false)
    /** The trial-started dialog: raised by PremiumManager when a trial starts. */
    @JvmField val purchasePending = PremiumManager.trialStartedDialog

    /**
     * Assigned in onCreate before setContent; onResume and onDestroy both dereference it.
     */
    lateinit var updates: UpdateChecker

    /**
     * Main-looper handler shared by the watchdogs and deferredCheck; each post here is preceded by
     * a removeCallbacks, so a runnable is never queued twice.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())

    // Polls after the overlay settings screen was opened, until the grant arrives or the deadline passes.
    // Once the grant is seen it brings the app back to the front (onResume refreshes). Otherwise
    // re-post every 500 ms until overlayDeadline, then stop quietly.
    private val permissionPoller: Runnable = OverlayWatchdog(this, 1)

    // While the accessibility service is on in the settings but not bound, shows the prompt and
    // checks again every 2 s.
    private val accessibilityWatcher: Runnable = OverlayWatchdog(this, 0)

    /**
     * Applies the saved language before any resource is read: it sets the JVM default locale and
     * wraps the base context in a configuration holding only that locale, so strings resolve in it
     * from the start.
     */
    override fun attachBaseContext(newBase: Context) {
        val lang = getSavedLanguageTag(newBase)
        Locale.setDefault(toLocale(lang))
        val config = Configuration(newBase.resources.configuration)
        config.setLocales(LocaleList(toLocale(lang)))
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    val isAccessibilityEnabled: Boolean get() = accessibilityEnabled.value
    val isOverlayGranted: Boolean get() = overlayGranted.value

    // === Accessibility ===

    fun hasAccessibilityAccess(): Boolean {
        // Access counts as granted when the settings list the service or when AppBridge reports it
        // bound, so a bound service is accepted even if the settings read misses it.
        return isAccessibilityServiceEnabled() || AppBridge.accessibilityBound
    }

    /**
     * Builds "package/canonical class name", e.g.
     * "com.norlatro.shadetype/com.norlatro.shadetype.KeyboardAccessibilityService", and matches it
     * case-insensitively against each colon-separated entry; a null setting gives false.
     */
    fun isAccessibilityServiceEnabled(): Boolean {
        val serviceName = "$packageName/${
            KeyboardAccessibilityService::class.java.canonicalName
        }"
        val accessibilityEnabled = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        )
        return accessibilityEnabled?.split(':')
            ?.any { it.equals(serviceName, ignoreCase = true) } == true
    }

    // === Permissions ===

    fun requestOverlayPermission() {
        startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
        // The poller gets a window of 3 × 60,000 = 180,000 ms of elapsedRealtime, a clock that
        // keeps counting through deep sleep.
        overlayDeadline = SystemClock.elapsedRealtime() + 3 * 60_000L
        // Removing first means repeated taps restart one poll instead of stacking several.
        handler.removeCallbacks(permissionPoller)
        handler.postDelayed(permissionPoller, 500)
    }

    // === State Refresh ===
    fun refreshState() {
        overlayGranted.value = Settings.canDrawOverlays(this)
        accessibilityEnabled.value = hasAccessibilityAccess()

        shieldRunning.value = ShieldService.isRunning
        // Once both grants are in, the accessibility disclosure is no longer needed and is hidden.
        if (isOverlayGranted && isAccessibilityEnabled) accessibilityPromptShown.value = false
        if (AppBridge.accessibilityBound) overlayPromptShown.value = false

        // True only when PowerManager reports the app is ignoring battery optimizations; a
        // missing service or an exception yields false.
        batteryUnrestricted.value = runCatching {
            getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(packageName) == true
        }.getOrDefault(false)
    }

    fun requestAddTile(
        component: Class<*>,
        label: String,
        tileId: QsTile
    ) {
        // Before API 33 there is no tile request, so only a toast naming the tile is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // No public requestAddTileService before API 33: ask the user to add it by hand.
            Toast.makeText(this, getString(R.string.toast_add_tile, label), Toast.LENGTH_LONG).show()
            return
        }
        // The callback runs on the main executor; only TILE_ADDED is recorded, so a refusal or any
        // other result leaves TileTracker unchanged.
        getSystemService(StatusBarManager::class.java)?.requestAddTileService(
            ComponentName(this, component),
            label,
            Icon.createWithResource(this, R.drawable.ic_shield),
            ContextCompat.getMainExecutor(this),
        ) { result ->
            if (result == StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ADDED) {
                TileTracker.setTileAdded(tileId, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activity.onCreate(this)
        super.onCreate(savedInstanceState)
        // The callback only flips updateReady; the UI decides what to show.
        updates = UpdateChecker(this) { updateReady.value = true }

        enableEdgeToEdge()
        // Insets controller implementation for this API level
        val barsWindow = window
        val insetsController = WindowCompat.getInsetsController(barsWindow, barsWindow.decorView)
        // False asks for light status-bar icons, suited to a dark background behind the
        // edge-to-edge content.
        insetsController.isAppearanceLightStatusBars = false

        refreshState()

        // Runs only on a fresh start, not on recreation after a configuration change. It counts
        // the open, stamps the time and syncs in the background; a null Usage.prefs skips all
        // three.
        if (savedInstanceState == null) {
            val usagePrefs = Usage.prefs
            if (usagePrefs != null) {
                usagePrefs.edit()
                    .putInt("open_count", usagePrefs.getInt("open_count", 0) + 1)
                    .putLong("last_open_at", System.currentTimeMillis())
                    .apply()
                Usage.scope.launch { Usage.sync() }
            }
            paywallSource.value = intent?.getStringExtra("com.norlatro.shadetype.extra.PAYWALL")
        }
        setContent { MainScreen(this) }
    }

    override fun onDestroy() {
        handler.removeCallbacks(permissionPoller)
        handler.removeCallbacks(accessibilityWatcher)
        handler.removeCallbacks(deferredCheck)
        updates.manager.unregisterListener(updates.listener)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Only on the transition into the foreground is the service notified, on its own handler.
        // The pending source is read now because onPause clears it.
        if (!AppBridge.inForeground) {
            AppBridge.inForeground = true
            val service = AppBridge.service
            if (service != null) {
                val source = AppBridge.pendingSource
                service.handler.post { service.onAppForeground(source) }
            }
        }
        // Overlay polling stops once the user is back; refreshState below reads the grant
        // directly.
        handler.removeCallbacks(permissionPoller)
        // Tear down a HUD left attached by the service; safe to repeat.
        val hudView = HudOverlay.view
        if (hudView != null) {
            runCatching { HudOverlay.windowManager?.removeView(hudView) }
            HudOverlay.view = null
            HudOverlay.windowManager = null
        }
        refreshState()
        handler.removeCallbacks(accessibilityWatcher)
        handler.post(accessibilityWatcher)
        handler.removeCallbacks(deferredCheck)
        // deferredCheck runs refreshState again 2.5 s later, picking up grants the system records
        // after the activity resumes.
        handler.postDelayed(deferredCheck, 2_500)
        if (isOverlayGranted && isAccessibilityEnabled && !Billing.isPro() && FreeQuota.isUsedUp()) {
            pendingFlag.value = true
        }
        // Auto-start happens on the very first run (everStarted false) or when autoArmed is set.
        // The first run also shows a toast and, on API 33+, asks for notification permission if it
        // is missing.
        if (isOverlayGranted && isAccessibilityEnabled && !ShieldService.isRunning) {
            val settings = SettingsStore.getSettings()
            if (!settings.everStarted || settings.autoArmed) {
                startForegroundService(Intent(this, ShieldService::class.java))
                SettingsStore.update { it.copy(armed = true, everStarted = true) }
                shieldRunning.value = true
                if (!settings.everStarted) {
                    Toast.makeText(this, getString(NPFog.d(2133738402)), Toast.LENGTH_SHORT).show()
                    if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
            }
        }
        val billingClient = Billing.client
        if (billingClient != null) {
            // A client that is not ready is reconnected; a ready one re-queries purchases and
            // products.
            if (!billingClient.isReady) {
                Billing.connect()
            } else {
                Billing.refreshPurchases()
                Billing.refreshProducts()
            }
        }
        // In-app review: offered once, after at least 5 veils.
        val reviewPrefs = getSharedPreferences("reviews", MODE_PRIVATE)
        val reviewOfferedAt = reviewPrefs.getLong("offered_at", 0L)
        // An offered_at of 0 means never offered. The stamp is written only after a successful
        // flow request, so a failed request is tried again on a later resume.
        if (reviewOfferedAt <= 0L) {
            val veils = Usage.prefs?.getInt("veil_count", 0) ?: 0
            if (veils >= 5) {
                val reviewContext = applicationContext ?: this
                val reviewManager = ReviewManagerFactory.create(reviewContext)
                reviewManager.requestReviewFlow()
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                reviewManager.launchReviewFlow(this, task.result)
                                reviewPrefs.edit()
                                    .putLong("offered_at", System.currentTimeMillis())
                                    .apply()
                            }
                        }
            }
        }
        // Failures are ignored; a successful result goes to updates.consider.
        updates.manager.appUpdateInfo
            .addOnSuccessListener(updates::consider)
            .addOnFailureListener { }
    }

    /**
     * Zero until requestOverlayPermission sets it; read by the overlay poller as its stop time.
     */
    @JvmField var overlayDeadline = 0L

    /**
     * The result is ignored; like every launcher it is registered as a field, which happens before
     * the activity is started.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    /**
     * The photo picker for the custom veil image. A picked image is stored as the veil image;
     * state is re-read whenever the picker returns, whatever its result.
     */
    val settingsLauncher = registerForActivityResult(PickVisualMedia()) { uri ->
        if (uri != null) storeVeilImage(uri)
        refreshState()
    }

    /**
     * Written only by refreshState; false also covers a missing PowerManager or a thrown
     * exception.
     */
    @JvmField val batteryUnrestricted = mutableStateOf(false)

    /**
     * A stored Runnable instance so removeCallbacks can match the exact object posted in onResume.
     */
    private val deferredCheck = Runnable { refreshState() }

    override fun onPause() {
        // Clearing pendingSource here makes the next onResume report a null source unless
        // something sets it again.
        if (AppBridge.inForeground) {
            AppBridge.inForeground = false
            AppBridge.pendingSource = null
        }
        handler.removeCallbacks(deferredCheck)
        handler.removeCallbacks(accessibilityWatcher)
        super.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest intent. The paywall source changes only when
        // the extra is present, so a plain relaunch keeps the current value.
        setIntent(intent)
        intent.getStringExtra("com.norlatro.shadetype.extra.PAYWALL")?.let { paywallSource.value = it }
    }

    /** Copies the picked image to the veil image file, turns the custom veil on and bumps its revision. */
    private fun storeVeilImage(uri: Uri) {
        // A null stream (the !! throws) or any I/O error makes stored false, and the settings are
        // then left unchanged.
        val stored = runCatching {
            contentResolver.openInputStream(uri)!!.use { input ->
                VeilImageStore.customImageFile(this).outputStream().use { input.copyTo(it) }
            }
        }.isSuccess
        if (stored) {
            TuningStore.update { it.copy(useCustomVeil = true) }
            // The file path stays the same, so observers depend on this counter changing to reload
            // the image.
            VeilImageStore.revision.value = VeilImageStore.revision.value + 1
        }
    }

    fun openAccessibilitySettings() {
        accessibilityPromptShown.value = false
        // runCatching absorbs a missing settings activity.
        runCatching { startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)) }
    }

    fun openBatterySettings() {
        // runCatching absorbs a missing settings activity; refreshState on resume picks up any
        // change.
        runCatching { startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) }
    }

    /** The next setup step: the overlay grant first, then the accessibility disclosure. */
    fun startSetup() {
        // Each call advances only one step: without the overlay grant it opens that screen;
        // otherwise, if accessibility is missing, it raises the disclosure.
        if (!Settings.canDrawOverlays(this)) {
            requestOverlayPermission()
        } else if (!hasAccessibilityAccess()) {
            accessibilityPromptShown.value = true
        }
    }

    /** Arms and starts the shield service, or disarms and stops it. */
    fun toggleShield(on: Boolean) {
        // armed is written before the service is started or stopped; everStarted is set only when
        // turning on, and shieldRunning follows the request without querying the service.
        SettingsStore.update { it.copy(armed = on) }
        val service = Intent(this, ShieldService::class.java)
        if (on) {
            startForegroundService(service)
            SettingsStore.update { it.copy(everStarted = true) }
        } else {
            stopService(service)
        }
        shieldRunning.value = on
    }
}
