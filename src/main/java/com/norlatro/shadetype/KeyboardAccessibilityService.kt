/*
 * An accessibility service that tracks the foreground app's package and the on-screen keyboard's
 * bounds, and hands both to ShieldService by posting tasks to its handler. Window events feed
 * scheduleOverlayUpdate, which throttles scans to one per 40 ms. Each scan runs findActiveWindow
 * and then either posts a delayed bounds task or requests that the overlay be hidden. Shared state
 * such as windowManager, accessibilityBound and activePackage lives in AppBridge; it is set when
 * the service connects and cleared when it is destroyed.
 */
package com.norlatro.shadetype

import android.accessibilityservice.AccessibilityService
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityWindowInfo
import app.action.ServiceTask
import app.overlay2.KeyboardTask
import app.overlay2.OverlayState
import app.overlay2.ShieldActions
import app.prefs.TuningStore
import bridge.AppBridge.activePackage
import bridge.AppBridge.accessibilityBound
import bridge.AppBridge.service as shieldService
import bridge.AppBridge.windowManager
import premium.PremiumManager
import tasks.OverlayTimeoutTask

class KeyboardAccessibilityService : AccessibilityService() {

  /**
   * All throttling and bounds tasks are posted to the main looper, the thread that delivers
   * accessibility callbacks.
   */
  val handler = Handler(Looper.getMainLooper())
  /**
   * Reused holder that is overwritten in place just before boundsUpdate is posted.
   */
  val keyboardBounds = Rect()
  var lastUpdateTime = 0L
  var currentPackage: String? = null
  /**
   * hideOverlay sends a hide request only while this is true and then resets it, so repeated hides
   * post at most one request.
   */
  var hidePending = false

  companion object {
    private const val REFRESH_INTERVAL_MS = 40L
    private const val REFRESH_DELAY_MS = 70L
    /**
     * Converted to pixels in findActiveWindow. At density 2.75, 80 dp gives 220 px, and
     * input-method windows no taller than that are ignored.
     */
    private const val MIN_KEYBOARD_HEIGHT_DP = 80
    val notificationClassName: String = Notification::class.java.name
  }

  override fun onServiceConnected() {
    super.onServiceConnected()
    windowManager = getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    accessibilityBound = true
    // Caches the keyboard's package so that window changes from the keyboard itself are not taken
    // as the foreground app.
    defaultInputMethod = getDefaultInputMethod()
    Handler(Looper.getMainLooper()).post(OverlayTimeoutTask(1))
    if (!ShieldService.isRunning) {
      val s = TuningStore.effectiveSettings(PremiumManager.isPremiumUnlocked())
      // Within the first three minutes after boot, start only when start-on-boot is enabled
      if (s.armed && Settings.canDrawOverlays(this) &&
          (SystemClock.elapsedRealtime() >= 3 * 60 * 1000L || s.startOnBoot)) {
        runCatching { startForegroundService(Intent(this, ShieldService::class.java)) }
      }
    }
  }

  override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    // Notification events from other packages only post ShieldActions kind 3 and skip the overlay
    // update.
    if (event?.eventType == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
      if (event.className == notificationClassName && event.packageName != packageName) {
        shieldService?.let { it.handler.post(ShieldActions(it, 3)) }
      }
      return
    }
    if (event?.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
      val pkg = event.packageName?.toString()
      if (pkg != null && pkg != packageName) {
        // Retries the lookup if it returned null at connect time.
        if (defaultInputMethod == null) defaultInputMethod = getDefaultInputMethod()
        if (pkg != defaultInputMethod) currentPackage = pkg
      }
    }
    // Runs for every event type other than notification changes; throttling happens inside
    // scheduleOverlayUpdate.
    scheduleOverlayUpdate(force = false)
    publishPackage()
  }

  override fun onInterrupt() {}

  override fun onDestroy() {
    handler.removeCallbacks(boundsUpdate)
    handler.removeCallbacks(throttledUpdate)
    accessibilityBound = false
    windowManager = null
    shieldService?.let { it.handler.post(ShieldActions(it, 0)) }
    hideOverlay()
    // With currentPackage null, publishPackage posts null unless activePackage is already null.
    currentPackage = null
    publishPackage()
    super.onDestroy()
  }

  @JvmField
  var defaultInputMethod: String? = null

  fun publishPackage() {
    val pkg = currentPackage
    // Comparing against the shared activePackage means an unchanged package posts nothing.
    if (pkg != activePackage) { activePackage = pkg; shieldService?.let { it.handler.post(ServiceTask(16, it, pkg)) } }
  }

  fun getDefaultInputMethod(): String? = runCatching {
    val imeId = Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
    // The setting holds a component id such as com.example.ime/.Service, whose part before the
    // slash, com.example.ime, is the package. A missing or empty value, or any failure, yields
    // null.
    imeId?.substringBefore('/')?.takeIf { it.isNotEmpty() }
  }.getOrNull()

  val throttledUpdate = KeyboardTask(this, 0)

  fun scheduleOverlayUpdate(force: Boolean) {
    val now = SystemClock.uptimeMillis()
    // Example: for events at 0, 15 and 30 ms, the first scans at once. The later two each re-post
    // throttledUpdate 40 ms ahead, so only the last posting survives.
    if (force || now - lastUpdateTime >= REFRESH_INTERVAL_MS) {
      lastUpdateTime = now
      // A scan happening now makes any pending throttled update redundant.
      handler.removeCallbacks(throttledUpdate)
      val bounds = findActiveWindow().first
      handler.removeCallbacks(boundsUpdate)
      // boundsUpdate is cancelled and re-posted, so only the newest bounds are used 70 ms later;
      // no keyboard leads to a hide request.
      if (bounds != null) { keyboardBounds.set(bounds); handler.postDelayed(boundsUpdate, REFRESH_DELAY_MS) }
      else hideOverlay()
    } else {
      handler.removeCallbacks(throttledUpdate)
      handler.postDelayed(throttledUpdate, REFRESH_INTERVAL_MS)
    }
  }

  val boundsUpdate = KeyboardTask(this, 1)

  fun hideOverlay() {
    if (hidePending) {
      hidePending = false
      shieldService?.let { it.handler.post(ServiceTask(17, it, OverlayState.HIDDEN)) }
    }
  }

  fun findActiveWindow(): Pair<Rect?, String?> {
    // When the window list is unavailable, the last known package is returned with no keyboard.
    val windows = windows ?: return Pair(null, currentPackage)
    var appWindow: AccessibilityWindowInfo? = null
    var appWindowFocused = false
    var keyboardRect: Rect? = null
    val minHeight = (MIN_KEYBOARD_HEIGHT_DP * resources.displayMetrics.density).toInt()
    // Prefer the active or focused application window, else the top-most one;
    // take the first input-method window taller than the minimum height
    for (w in windows) {
      when (w.type) {
        AccessibilityWindowInfo.TYPE_APPLICATION -> {
          // Once an active or focused app window is found, later app windows are skipped.
          if (appWindowFocused) continue
          if (w.isActive || w.isFocused) { appWindow = w; appWindowFocused = true }
          else if (appWindow == null || w.layer > appWindow.layer) appWindow = w
        }
        AccessibilityWindowInfo.TYPE_INPUT_METHOD -> {
          if (keyboardRect != null) continue
          val rect = Rect().also(w::getBoundsInScreen)
          if (rect.height() > minHeight) keyboardRect = rect
        }
      }
    }
    // Reading root may throw; a failure gives no package and leaves currentPackage unchanged.
    val pkg = appWindow?.let { w -> runCatching { w.root }.getOrNull() }?.run {
      packageName?.toString().also {
        // Before Android 12 the caller recycles the obtained root node; from S onward recycle is
        // deprecated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
          runCatching {
            @Suppress("DEPRECATION")
            recycle()
          }
        }
      }
    }
    // Empty names and this app's own package never replace the tracked package.
    if (pkg != null && pkg.isNotEmpty() && pkg != getPackageName()) currentPackage = pkg
    return Pair(keyboardRect, currentPackage)
  }
}
