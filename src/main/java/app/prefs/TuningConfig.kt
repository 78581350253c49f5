package app.prefs

/**
 * Live tuning values the overlay reads and the settings sheet shows.
 */
data class TuningConfig(
    @JvmField val veilOpacity: Float = 0.92f,
    /** Veil opacity used in screen mode (whole-screen veil). 0% = invisible. */
    @JvmField val screenVeilOpacity: Float = 0.8f,
    /** True once the user has explicitly set a screen-veil opacity (slider or preset). */
    val screenVeilOpacitySet: Boolean = false,
    val veilStyle: VeilStyle = VeilStyle.INK,
    /** Feathered veil edge width (dp). */
    val veilOffsetDp: Int = 0,
    /** When true, touches go to the app *beneath* the veil (see-through). */
    val touchThrough: Boolean = false,
    val pillPosition: AlignPosition = AlignPosition.END,
    val pillX: Int? = null,
    val pillY: Int? = null,
    /**
     * Screen-mode orb position, independent of [pillX]/[pillY]. Null = use the default position.
     */
    val screenPillX: Int? = null,
    val screenPillY: Int? = null,
    val pillSizeDp: Int = 42,
    val pillShape: PillShape = PillShape.Soft,
    val pillFinish: FinishStyle = FinishStyle.Fill, // fully tinted by default
    val pillOpacity: Float = 1.0f,                  // fully opaque by default
    val pillAccent: AccentColor = AccentColor.Amber,
    val motion: Motion = Motion.NORMAL,
    /** Package names to auto-veil when opened. */
    val autoVeil: Set<String> = emptySet(),
    /** Package names auto-veiled in screen mode. */
    @JvmField val screenVeilApps: Set<String> = emptySet(),
    /** Apps the user chose "Not now" for in the first-run auto-veil setup. */
    val skipped: Set<String> = emptySet(),
    /** Start the service on boot. False by default. */
    val startOnBoot: Boolean = false,
    val armed: Boolean = false,
    val autoArmed: Boolean = false,
    /** User has finished the first-run onboarding flow. */
    @JvmField val onboarded: Boolean = false,
    val useCustomVeil: Boolean = false,
    /** Decoy shown behind the lock UI; None by default. */
    @JvmField val decoy: Decoy = Decoy.None,
    /** When a decoy is shown, the floating-orb popups keep opening over it. */
    val coverPopups: Boolean = true,
    /** First-run onboarding for Norlatro has been shown/dismissed. */
    @JvmField val norlatroSeen: Boolean = false,

    /** Scheduled-lock: when true, the lock applies on the [scheduleDays] inside the
     *  [scheduleStartMinutes]–[scheduleEndMinutes] window. Default off. */
    val scheduleEnabled: Boolean = false,
    /** Minutes since midnight when the scheduled window opens. */
    val scheduleStartMinutes: Int = 540,   // 9:00
    /** Minutes since midnight when the scheduled window closes. */
    val scheduleEndMinutes: Int = 1020,    // 17:00
    /** Day-of-week numbers on which the window applies. */
    val scheduleDays: Set<Int> = setOf(1, 2, 3, 4, 5),
    /** The shield has been started once; later app resumes start it only when [autoArmed]. */
    val everStarted: Boolean = false,
    /** A blur layer is shown behind the veil while it animates. Off by default. */
    @JvmField val blurEnabled: Boolean = false,
)
