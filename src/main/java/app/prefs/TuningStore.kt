/*
 * Holds the app's tuning settings in memory as a StateFlow and mirrors them to a private
 * SharedPreferences file named "tuning". load must run first: it reads every key once, converts
 * older keys, clamps some ranges and publishes one config. update then runs a reducer on the
 * current value, publishes the result and writes every field back in one editor batch. Readers
 * either collect settingsFlow or take a snapshot with getSettings, and effectiveSettings gives a
 * reduced copy when neither the caller nor the trial allows more.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object TuningStore {
    /**
     * Stays null until load runs, and being non-null is what marks load as done; until then update
     * changes only memory.
     */
    var prefs: SharedPreferences? = null
    /**
     * Holds the TuningConfig() defaults until load replaces them.
     */
    private val settingsState = MutableStateFlow(TuningConfig())
    /**
     * A read-only view, so outside code can change settings only through update.
     */
    @JvmField val settingsFlow = settingsState.asStateFlow()

    /**
     * A snapshot of the current value; it does not follow later changes.
     */
    fun getSettings() = settingsState.value

    // Without an active trial only the basic options are kept and auto veil is limited to one app;
    // everything else falls back to the defaults.
    fun effectiveSettings(unrestricted: Boolean): TuningConfig =
        if (!unrestricted && !TrialPrefs.isTrialRemaining()) {
            // Fields not listed here, such as pill size, shape, schedule and blur, take the
            // TuningConfig constructor defaults. autoVeil keeps only the first entry in the set's
            // iteration order, and coverPopups is forced to true.
            TuningConfig(
                veilOpacity = 0.92f,
                screenVeilOpacity = 0.8f,
                veilStyle = getSettings().veilStyle,
                decoy = Decoy.None,
                autoVeil = getSettings().autoVeil.firstOrNull()?.let { setOf(it) } ?: emptySet(),
                veilOffsetDp = getSettings().veilOffsetDp,
                touchThrough = getSettings().touchThrough,
                skipped = getSettings().skipped,
                pillPosition = getSettings().pillPosition,
                armed = getSettings().armed,
                autoArmed = getSettings().autoArmed,
                pillX = getSettings().pillX,
                pillY = getSettings().pillY,
                screenPillX = getSettings().screenPillX,
                screenPillY = getSettings().screenPillY,
                onboarded = getSettings().onboarded,
                coverPopups = true,
            )
        } else {
            // When the caller is unrestricted or trial time remains, the stored config is returned
            // unchanged.
            getSettings()
        }

    fun load(ctx: Context) {
        // Only the first call reads from disk; later calls keep the current state, even when given
        // another Context.
        if (this.prefs != null) {
            return
        }
        // Uses the application context, so the stored prefs belong to the application rather than
        // to the component that was passed in.
        val prefs = ctx.applicationContext.getSharedPreferences("tuning", Context.MODE_PRIVATE)
        this.prefs = prefs
        // Pill coordinates stored as -1 load as null, and update writes null back as -1. A missing
        // schedule_days loads as {1,2,3,4,5}, and non-numeric entries are dropped. The schedule
        // defaults are 540 and 1020 minutes.
        settingsState.value = TuningConfig(
            veilOpacity = prefs.getFloat("veil_opacity", 0.92f),
            screenVeilOpacity = when {
                // An explicit screen_opacity_set flag wins. Otherwise an older stored
                // screen_opacity counts as custom only when it is below 0.999. For example, 0.6 is
                // kept, while 1.0 or no value falls back to 0.8.
                prefs.contains("screen_opacity_set") -> prefs.getBoolean("screen_opacity_set", false)
                prefs.contains("screen_opacity") -> prefs.getFloat("screen_opacity", 1.0f) < 0.999f
                else -> false
            }.let { customSet ->
                if (customSet) prefs.getFloat("screen_opacity", 0.8f) else 0.8f
            },
            screenVeilOpacitySet = when {
                // Derived the same way as above, so the flag and the opacity always agree on load.
                prefs.contains("screen_opacity_set") -> prefs.getBoolean("screen_opacity_set", false)
                prefs.contains("screen_opacity") -> prefs.getFloat("screen_opacity", 1.0f) < 0.999f
                else -> false
            },
            veilStyle = prefs.readEnum("veil_style", VeilStyle.INK),
            veilOffsetDp = prefs.getInt("veil_offset_dp", 0),
            touchThrough = prefs.getBoolean("touch_through", false),
            pillPosition = prefs.readEnum("pill_position", AlignPosition.END),
            pillX = prefs.getInt("pill_x", -1).takeIf { it != -1 },
            pillY = prefs.getInt("pill_y", -1).takeIf { it != -1 },
            screenPillX = prefs.getInt("screen_pill_x", -1).takeIf { it != -1 },
            screenPillY = prefs.getInt("screen_pill_y", -1).takeIf { it != -1 },
            pillSizeDp = if (prefs.contains("pill_size_dp")) {
                // Out-of-range sizes are clamped; for example, 80 becomes 68 and 20 becomes 28.
                prefs.getInt("pill_size_dp", 42).coerceIn(28, 68)
            } else {
                // The older pill_scale string maps to a size, and a missing or unknown value gives
                // 42. Once update has run after load, pill_size_dp exists, so this branch is not
                // reached again.
                when (prefs.getString("pill_scale", null)) {
                    "Large" -> 50
                    "Small" -> 36
                    else -> 42
                }
            },
            pillShape = prefs.readEnum("pill_shape", PillShape.Soft),
            pillFinish = prefs.readEnum("pill_finish", FinishStyle.Fill),
            pillOpacity = prefs.getFloat("pill_opacity", 1.0f).coerceIn(0.4f, 1.0f),
            pillAccent = prefs.readEnum("pill_accent", AccentColor.Amber),
            motion = prefs.readEnum("motion", Motion.NORMAL),
            autoVeil = prefs.getStringSet("auto_veil", emptySet())?.toSet() ?: emptySet(),
            screenVeilApps = prefs.getStringSet("screen_veil_apps", emptySet())?.toSet() ?: emptySet(),
            skipped = prefs.getStringSet("skipped", emptySet())?.toSet() ?: emptySet(),
            startOnBoot = prefs.getBoolean("start_on_boot", false),
            armed = prefs.getBoolean("armed", false),
            autoArmed = prefs.getBoolean("auto_armed", false),
            onboarded = prefs.getBoolean("onboarded", false),
            useCustomVeil = prefs.getBoolean("use_custom_veil", false),
            decoy = prefs.readEnum("decoy", Decoy.None),
            coverPopups = prefs.getBoolean("cover_popups", true),
            norlatroSeen = prefs.getBoolean("norlatro_seen", false),
            scheduleEnabled = prefs.getBoolean("schedule_enabled", false),
            scheduleStartMinutes = prefs.getInt("schedule_start", 9 * 60),
            scheduleEndMinutes = prefs.getInt("schedule_end", 17 * 60),
            scheduleDays = prefs.getStringSet("schedule_days", null)
                ?.mapNotNull { it.toIntOrNull() }
                ?.toSet()
                ?: setOf(1, 2, 3, 4, 5),
            everStarted = prefs.getBoolean("ever_started", false),
            blurEnabled = prefs.getBoolean("blur_enabled", false),
        )
    }

    @JvmStatic fun update(reducer: (TuningConfig) -> Any?) {
        // If the reducer returns null or something other than a TuningConfig, the cast throws
        // before any state or prefs change.
        val updated = reducer(settingsState.value) as TuningConfig
        // Collectors see the new value first, even when prefs is still null.
        settingsState.value = updated
        // Enums are stored by name, so renaming a constant makes readEnum fall back to its
        // default. apply() writes asynchronously, after the in-memory state has already changed.
        prefs
            ?.edit()
            ?.putFloat("veil_opacity", updated.veilOpacity)
            ?.putFloat("screen_opacity", updated.screenVeilOpacity)
            ?.putBoolean("screen_opacity_set", updated.screenVeilOpacitySet)
            ?.putString("veil_style", updated.veilStyle.name)
            ?.putInt("veil_offset_dp", updated.veilOffsetDp)
            ?.putBoolean("touch_through", updated.touchThrough)
            ?.putString("pill_position", updated.pillPosition.name)
            ?.putInt("pill_x", updated.pillX ?: -1)
            ?.putInt("pill_y", updated.pillY ?: -1)
            ?.putInt("screen_pill_x", updated.screenPillX ?: -1)
            ?.putInt("screen_pill_y", updated.screenPillY ?: -1)
            ?.putInt("pill_size_dp", updated.pillSizeDp)
            ?.putString("pill_shape", updated.pillShape.name)
            ?.putString("pill_finish", updated.pillFinish.name)
            ?.putFloat("pill_opacity", updated.pillOpacity)
            ?.putString("pill_accent", updated.pillAccent.name)
            ?.putString("motion", updated.motion.name)
            ?.putStringSet("auto_veil", updated.autoVeil)
            ?.putStringSet("screen_veil_apps", updated.screenVeilApps)
            ?.putStringSet("skipped", updated.skipped)
            ?.putBoolean("start_on_boot", updated.startOnBoot)
            ?.putBoolean("armed", updated.armed)
            ?.putBoolean("auto_armed", updated.autoArmed)
            ?.putBoolean("onboarded", updated.onboarded)
            ?.putBoolean("use_custom_veil", updated.useCustomVeil)
            ?.putString("decoy", updated.decoy.name)
            ?.putBoolean("cover_popups", updated.coverPopups)
            ?.putBoolean("norlatro_seen", updated.norlatroSeen)
            ?.putBoolean("schedule_enabled", updated.scheduleEnabled)
            ?.putInt("schedule_start", updated.scheduleStartMinutes)
            ?.putInt("schedule_end", updated.scheduleEndMinutes)
            ?.putStringSet("schedule_days", updated.scheduleDays.map(Int::toString).toSet())
            ?.putBoolean("ever_started", updated.everStarted)
            ?.putBoolean("blur_enabled", updated.blurEnabled)
            ?.apply()
    }

    /**
     * A missing key gives the default. reified is needed so that T::class.java is available at
     * runtime.
     */
    private inline fun <reified T : Enum<T>> SharedPreferences.readEnum(key: String, default: T) =
        getString(key, null)?.let {
            // valueOf is case-sensitive and throws for unknown names, and runCatching turns that
            // into the default; for example, "INK" gives VeilStyle.INK, while "Ink" gives the
            // default.
            runCatching {
                java.lang.Enum.valueOf(T::class.java, it)
            }
                .getOrNull()
        } ?: default
}
