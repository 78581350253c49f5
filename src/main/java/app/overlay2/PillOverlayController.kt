/*
 * Builds and drives the shield's overlay windows: a draggable pill with peek and menu, a
 * bottom-anchored scrim with a photo or colour backdrop, and a top blur strip. createScrim,
 * createPill and createBlur add windows lazily and do nothing when the view already exists.
 * engage, show, collapse and hide flip the isActive, isExpanded and veilShown flags, then resize
 * the scrim and re-place the pill. reset removes every window and nulls every view, so the next
 * create starts fresh. Sizes come from the settings snapshot through dpToPx, and screen-veil
 * changes are reported through onStateChanged and onToggle.
 */
package app.overlay2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.prefs.FinishStyle
import app.prefs.SummaryStore
import app.prefs.TuningConfig
import app.prefs.TuningStore
import app.prefs.VeilImageStore
import app.sync.UsageStatsSync
import bridge.AppBridge
import com.norlatro.shadetype.PillLayout
import com.norlatro.shadetype.R
import com.norlatro.shadetype.ShieldService
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import premium.PremiumManager

/**
 * The floating pill over the keyboard and its veil windows: the scrim (keyboard veil, or the whole
 * screen when expanded into the screen veil), its backdrop, and the notification blur. Every window
 * goes through [pillWindowManager]: the accessibility service's window manager when it is bound,
 * else the service's own.
 */
class PillOverlayController(@JvmField val service: ShieldService) {
    /**
     * The !! throws during construction if the service returns no window manager.
     */
    @JvmField val defaultWindowManager: WindowManager = service.getSystemService(WindowManager::class.java)!!
    /**
     * createScrim and reset re-pick this as AppBridge.windowManager when that is set; windowParams
     * chooses the window type from whichever manager is current.
     */
    @JvmField var pillWindowManager: WindowManager = defaultWindowManager
    /** The accessibility window manager came or went: the windows move at the next reset. */
    @JvmField var useAltWindow = false

    /**
     * A snapshot; inside this class it changes only through reloadSettings, which show calls, so
     * saved edits reach an existing pill only then.
     */
    @JvmField var settings: TuningConfig = TuningStore.effectiveSettings(PremiumManager.isPremiumUnlocked())

    /** The keyboard veil is engaged. */
    @JvmField var isActive = false
    /** The screen veil is up. */
    @JvmField var isExpanded = false
    /**
     * Set while collapse's fade runs; show then only records pendingExpand, and resetIdle leaves
     * the windows alone.
     */
    @JvmField var isCollapsing = false
    /**
     * True after an animated engage until the scaled 220 ms delay passes or reset runs.
     */
    @JvmField var isEngaging = false
    /**
     * A show that arrived mid-collapse; collapse's end runnable then calls show instead of the
     * lookup.
     */
    @JvmField var pendingExpand = false
    /** The auto-veil fired for this pill. */
    @JvmField var autoVeiled = false
    /**
     * Set by setHidden; while true the pill is GONE and showScrim keeps the scrim hidden, though
     * veilShown is still tracked.
     */
    @JvmField var hiddenByLock = false
    /** A long press on the pill peeks (not while its menu is open). */
    @JvmField var canPeek = true
    /** The veil is showing (not peeked away). */
    @JvmField var veilShown = false
    /** The pill menu is open. */
    @JvmField var menuOpen = false
    /**
     * The scrim starts 1 dp tall, so this forces updatePositions to resize it once even if the
     * heights already match.
     */
    @JvmField var isScrimSized = false
    /** Top of the keyboard window, in pixels. */
    @JvmField var keyboardTop = 0
    /** Veil offset above the keyboard, in dp. */
    @JvmField var veilOffsetDp = 0
    /** The package the pill menu offers "never here" for. */
    @JvmField var neverHerePackage: String? = null

    /**
     * The current windows' views and params; reset nulls them all, and the create methods test
     * them as already-built guards.
     */
    @JvmField var pillLayout: PillLayout? = null
    @JvmField var pillParams: WindowManager.LayoutParams? = null
    @JvmField var handle: View? = null
    @JvmField var peekButton: View? = null
    @JvmField var menu: LinearLayout? = null
    @JvmField var neverHereButton: TextView? = null
    /**
     * A FrameLayout whose only child is backdrop, so the backdrop can be faded while the frame
     * stays visible.
     */
    @JvmField var scrimView: View? = null
    @JvmField var scrimParams: WindowManager.LayoutParams? = null
    @JvmField var backdrop: View? = null
    @JvmField var blurLayout: View? = null
    @JvmField var blurParams: WindowManager.LayoutParams? = null

    /**
     * Held as fields so closeMenu and reset can remove the same runnable instances from the view
     * queues.
     */
    @JvmField val closeMenuTask = ShadeTask(this, 1)
    @JvmField val blurHideTask = ShadeTask(this, 0)

    /**
     * Called with true on expand and false when the screen veil ends, from collapse's end and from
     * reset; onToggle follows with the same value.
     */
    @JvmField var onStateChanged: ((Boolean) -> Unit)? = null
    @JvmField var onDismissed: (() -> Unit)? = null
    @JvmField var onToggle: ((Boolean) -> Unit)? = null
    @JvmField var packageLookup: ShieldLookup? = null
    @JvmField var onNeverHere: StringCallback? = null
    @JvmField var onTurnOff: ShieldLookup? = null

    /**
     * The service serves as the Context for views, resources and strings.
     */
    private val context: Context get() = service

    fun reloadSettings() {
        // Passes the current premium state, so the effective settings follow it.
        settings = TuningStore.effectiveSettings(PremiumManager.isPremiumUnlocked())
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28 px.
     */
    fun dpToPx(dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    /**
     * Read on each call, so display size changes apply at the next placement.
     */
    private val screenWidth get() = context.resources.displayMetrics.widthPixels
    private val screenHeight get() = context.resources.displayMetrics.heightPixels

    /** Motion setting: slow 1.6x, normal 1x, fast 0.6x, instant 0. */
    fun scaleDuration(ms: Long): Long = when (settings.motion.name.uppercase()) {
        "SLOW" -> ms * 8 / 5
        "FAST" -> ms * 3 / 5
        "INSTANT" -> 0L
        else -> ms
    }

    /** Veil height from the bottom: the keyboard plus the offset, or the whole screen expanded. */
    fun getHeightOffset(): Int =
        if (isExpanded) screenHeight else (screenHeight - keyboardTop + dpToPx(veilOffsetDp)).coerceIn(1, screenHeight)

    /**
     * Measures with unspecified specs, so the width includes the menu when it is shown; with no
     * pill, or a width of 0, it falls back to the nominal size.
     */
    private fun pillWidth() = pillLayout?.run { measure(0, 0); measuredWidth }?.takeIf { it > 0 } ?: dpToPx(settings.pillSizeDp)
    /**
     * The laid-out height is 0 before the first layout pass, so a new pill is placed by its
     * nominal size.
     */
    private fun pillHeight() = pillLayout?.height?.takeIf { it > 0 } ?: dpToPx(settings.pillSizeDp)

    /**
     * Keeps the pill fully on screen. coerceAtLeast(0) prevents an inverted range when the pill is
     * wider than the screen; at width 1080 with a 300 px pill, x lies in 0..780.
     */
    fun clampX(x: Int): Int = x.coerceIn(0, (screenWidth - pillWidth()).coerceAtLeast(0))
    fun clampY(y: Int): Int = y.coerceIn(0, (screenHeight - pillHeight()).coerceAtLeast(0))

    /**
     * A view with no parent was never added or has already been removed, so it is skipped;
     * window-manager errors are logged, not thrown.
     */
    fun updateLayout(view: View?, params: WindowManager.LayoutParams) {
        if (view?.parent == null) return
        runCatching { pillWindowManager.updateViewLayout(view, params) }.onFailure { logging.ErrorLogger.log(it) }
    }

    fun updateViewLayout(view: PillLayout, params: WindowManager.LayoutParams) = updateLayout(view, params)

    /**
     * Every window is non-focusable, so it never takes key input, and is laid out in screen
     * coordinates. With the accessibility manager it is an accessibility overlay, otherwise an
     * application overlay.
     */
    private fun windowParams(width: Int, height: Int, flags: Int) = WindowManager.LayoutParams(
        width, height,
        if (pillWindowManager === AppBridge.windowManager) WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
        else WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
        PixelFormat.TRANSLUCENT,
    )

    /**
     * A failed add is logged and leaves the view without a parent, so later updateLayout and
     * removeWindow calls skip it.
     */
    private fun addWindow(view: View, params: WindowManager.LayoutParams) =
        runCatching { pillWindowManager.addView(view, params) }.onFailure { logging.ErrorLogger.log(it) }

    private fun removeWindow(view: View?) {
        // Removal errors are caught and dropped without logging.
        if (view?.parent != null) runCatching { pillWindowManager.removeView(view) }
    }

    /** The veil colour by style, at the veil (or screen veil) opacity. */
    private fun veilColor(): Int {
        // The style's ordinal selects one of four base colours; the modulo keeps any further style
        // inside the table.
        val rgb = intArrayOf(0x07090A, 0x2B3440, 0x3A2A1E, 0x000000)[settings.veilStyle.ordinal % 4]
        val alpha = if (isExpanded) settings.screenVeilOpacity else settings.veilOpacity
        // Opacity 0.5 gives round(127.5) = 128, so 0x80 is placed in the top byte over the RGB.
        return ((alpha.coerceIn(0f, 1f) * 255).roundToInt() shl 24) or rgb
    }

    private fun accentColor(): Int = settings.pillAccent.argb

    fun createScrim() {
        // Repeat calls are no-ops, so engage and show can call this freely.
        if (scrimView != null) return
        // The manager is chosen now, and useAltWindow is cleared, because the new windows are
        // added to this manager.
        pillWindowManager = AppBridge.windowManager ?: defaultWindowManager
        useAltWindow = false
        val frame = FrameLayout(context)
        val back = View(context)
        frame.addView(back, FrameLayout.LayoutParams(-1, -1))
        frame.setOnClickListener(ShadeClickListener(this, 0))
        // Hidden until showScrim runs.
        frame.visibility = View.INVISIBLE
        // 1 dp tall, bottom-anchored and untouchable until engage or show sizes it and
        // setScrimActive makes it touchable.
        val params = windowParams(-1, dpToPx(1), WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        params.gravity = Gravity.BOTTOM
        scrimView = frame
        backdrop = back
        scrimParams = params
        isScrimSized = false
        // The backdrop is filled before the window is added, so the first frame already shows it.
        applyBackdrop()
        addWindow(frame, params)
    }

    private fun applyBackdrop() {
        val back = backdrop ?: return
        val image = VeilImageStore.customImageFile(context)
        // The photo is used only when the custom veil is on and the file exists; a failed decode
        // returns null and falls back to the colour.
        val bitmap = if (settings.useCustomVeil && image.exists()) BitmapFactory.decodeFile(image.path) else null
        // Cropped to fill, as the Look preview shows it: the centre of the photo at the veil's shape.
        if (bitmap != null) back.background = object : BitmapDrawable(context.resources, bitmap) {
            override fun draw(canvas: Canvas) {
                // The smaller ratio gives the largest centred crop with the view's aspect ratio.
                // For a 4000x3000 photo in 1000x500, scale = min(4, 6) = 4, so the crop is
                // 4000x2000 starting at y = 500.
                val scale = minOf(bitmap.width / bounds.width().toFloat(), bitmap.height / bounds.height().toFloat())
                val w = (bounds.width() * scale).toInt()
                val h = (bounds.height() * scale).toInt()
                // The crop is drawn stretched over the drawable's bounds using its paint.
                canvas.drawBitmap(bitmap, Rect((bitmap.width - w) / 2, (bitmap.height - h) / 2, (bitmap.width + w) / 2, (bitmap.height + h) / 2), bounds, paint)
            }
        }
        else back.setBackgroundColor(veilColor())
        // The decoy's placeholder, centred over the veil (none for Decoy.None).
        back.foreground = settings.decoy.art(dpToPx(96))
        back.foregroundGravity = Gravity.CENTER
    }

    /** Touchable while engaged (unless touches go through), else a 1 dp touch-through strip. */
    fun setScrimActive(active: Boolean) {
        // Does nothing before createScrim has run.
        val params = scrimParams ?: return
        // The screen veil always takes touches; the keyboard veil takes them only when
        // touch-through is off. Engaged, not expanded and with touchThrough on, the scrim stays
        // untouchable.
        val touchable = active && (isExpanded || !settings.touchThrough)
        // Only the NOT_TOUCHABLE bit changes; the other flags from windowParams are kept.
        params.flags = if (touchable) params.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()
                       else params.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        updateLayout(scrimView, params)
    }

    fun createPill() {
        // Repeat calls are no-ops, as in createScrim.
        if (pillLayout != null) return
        val pill = PillLayout(context, null)
        pill.orientation = LinearLayout.HORIZONTAL
        pill.gravity = Gravity.CENTER_VERTICAL
        // Size of the main handle. Peek is a two-thirds square and the menu button is a third wide
        // at full height, so 48 px gives 32x32 and 16x48.
        val size = dpToPx(settings.pillSizeDp)
        val main = View(context).apply { setOnClickListener(ShadeClickListener(this@PillOverlayController, 1)) }
        val peek = TextView(context).solid(R.string.pill_peek, 0xFF263238.toInt(), 0xFF546E7A.toInt()).apply { setOnTouchListener(ShadeTouchListener(this@PillOverlayController, this)) }
        val more = TextView(context).solid(R.string.pill_menu, 0xFF455A64.toInt(), 0xFF00695C.toInt()).apply { setOnClickListener(ShadeClickListener(this@PillOverlayController, 2)) }
        pill.addView(main, LinearLayout.LayoutParams(size, size))
        pill.addView(peek, LinearLayout.LayoutParams(size * 2 / 3, size * 2 / 3))
        pill.addView(more, LinearLayout.LayoutParams(size / 3, size))
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.setPadding(dpToPx(4), 0, 0, 0)
        box.dividerDrawable = GradientDrawable().apply { setSize(0, dpToPx(4)) }
        box.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // Starts without text; updateButtons fills it in and shows it once neverHerePackage is
        // set.
        val never = TextView(context).solid(0, 0xFF5D4037.toInt(), pad = dpToPx(10)).apply { setOnClickListener(ShadeClickListener(this@PillOverlayController, 4)) }
        box.addView(never)
        // Closes the menu, then runs the same action as toggle().
        box.addView(TextView(context).solid(R.string.pill_screen_veil, 0xFF1565C0.toInt(), pad = dpToPx(10)).apply { setOnClickListener { closeMenu(); ShieldActions(service, 4).run() } })
        box.addView(TextView(context).solid(R.string.pill_turn_off, 0xFFC62828.toInt(), pad = dpToPx(10)).apply { setOnClickListener(ShadeClickListener(this@PillOverlayController, 5)) })
        box.addView(TextView(context).solid(R.string.pill_close, 0xFF424242.toInt(), pad = dpToPx(10)).apply { setOnClickListener(ShadeClickListener(this@PillOverlayController, 3)) })
        pill.addView(box)
        // Wraps its content and is placed by x and y from the top-left, so drag offsets map
        // straight onto params.
        val params = windowParams(-2, -2, 0)
        params.gravity = Gravity.TOP or Gravity.START
        pillLayout = pill
        pillParams = params
        handle = main
        peekButton = peek
        menu = box
        neverHereButton = never
        // Shared boxes: DragStartAction writes the window origin into them, and the same boxes go
        // to the drag and drag-end handlers.
        val startX = Ref.IntRef()
        val startY = Ref.IntRef()
        pill.onDragStart = DragStartAction(startX, params, startY, pill, this)
        pill.onDrag = ScreenLambda(this, startX, startY, params, pill, 1)
        pill.onDragEnd = OverlayAction(pill, this, params, 0)
        pill.onPeekStart = { ShadeCallable(0, this, pill).invoke() }
        // Re-shows the scrim only while the keyboard veil is engaged.
        pill.onPeekEnd = { if (isActive) showScrim() }
        // Buttons and sizes are set before placePill, because placement measures the pill.
        updateButtons()
        updatePillLayout()
        placePill()
        // A pill created while the lock hides it is added as GONE.
        if (hiddenByLock) pill.visibility = View.GONE
        addWindow(pill, params)
    }

    /**
     * The pill's face: the shape's corners in the accent colour, full while the veil is engaged; the
     * outline finish keeps only a faint fill while engaged.
     */
    fun applyBackground(view: View) {
        view.background = GradientDrawable().apply {
            // The radius is the shape's percent of the nominal size: 48 px at 50 percent gives 24.
            cornerRadius = dpToPx(settings.pillSizeDp) * settings.pillShape.cornerPercent / 100f
            val accent = accentColor()
            // When not engaged, the AND mask caps the alpha at 0x99, so an opaque accent shows at
            // about 60 percent.
            val fill = if (isActive || isExpanded) accent else accent and 0x99FFFFFF.toInt()
            // A non-Fill finish ANDs again with 0x40: an opaque engaged accent keeps alpha 0x40,
            // but 0x99 AND 0x40 is 0, so the idle outline has no fill.
            setColor(if (settings.pillFinish == FinishStyle.Fill) fill else fill and 0x40FFFFFF)
            // The stroke always uses the full accent, so the outline shows in both states.
            setStroke(dpToPx(2), accent)
        }
    }

    fun updatePillLayout() {
        val pill = pillLayout ?: return
        val size = dpToPx(settings.pillSizeDp)
        // Only the handle is resized, and only when the size changed; peek and menu keep their
        // createPill sizes.
        handle?.layoutParams?.let { if (it.width != size) { it.width = size; it.height = size; handle?.layoutParams = it } }
        // Clamped so the pill never goes below 40 percent; a setting of 0.2 shows as 0.4.
        pill.alpha = settings.pillOpacity.coerceIn(0.4f, 1.0f)
    }

    fun updateButtons() {
        // Peeking is blocked while the menu is open.
        canPeek = !menuOpen
        handle?.let { applyBackground(it) }
        // The peek button exists only for the engaged keyboard veil.
        peekButton?.visibility = if (isActive && !isExpanded) View.VISIBLE else View.GONE
        menu?.visibility = if (menuOpen) View.VISIBLE else View.GONE
        // Child 2 is the menu button; its selected colour marks the menu as open.
        pillLayout?.getChildAt(2)?.isSelected = menuOpen
        neverHereButton?.let {
            // A null package sets null text, and the button is hidden.
            it.text = neverHerePackage?.let { app -> context.getString(R.string.pill_never_in, app) }
            it.visibility = if (neverHerePackage != null) View.VISIBLE else View.GONE
        }
    }

    /** Placeholder art for the pill's controls: a solid rounded shape ([selected] while held or open), a white word. */
    private fun TextView.solid(word: Int, color: Int, selected: Int = color, pad: Int = 0) = apply {
        // Word 0 leaves the text unset, as for the never-here button.
        if (word != 0) text = context.getString(word)
        gravity = Gravity.CENTER
        textSize = 12f
        setTextColor(Color.WHITE)
        setPadding(pad, pad / 2, pad, pad / 2)
        background = GradientDrawable().apply {
            cornerRadius = dpToPx(8).toFloat()
            // The selected state is listed first so it wins over the empty default set.
            setColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(selected, color)))
        }
    }

    /** Saved position, or beside the keyboard top at the chosen side. */
    private fun placePill() {
        val params = pillParams ?: return
        val margin = dpToPx(8)
        // Matches the upper-cased enum name, so any value other than START or CENTER goes to the
        // end side.
        val defaultX = when (settings.pillPosition.name.uppercase()) {
            "START" -> margin
            "CENTER" -> (screenWidth - pillWidth()) / 2
            else -> screenWidth - pillWidth() - margin
        }
        if (isExpanded) {
            // The screen veil keeps its own saved position and defaults to mid-height.
            params.x = clampX(settings.screenPillX ?: defaultX)
            params.y = clampY(settings.screenPillY ?: (screenHeight / 2))
        } else {
            params.x = clampX(settings.pillX ?: defaultX)
            // The default sits a margin above the veil top: screen 2400, veil 900, pill 48 and
            // margin 22 give y = 1430.
            params.y = clampY(settings.pillY ?: (screenHeight - getHeightOffset() - pillHeight() - margin))
        }
    }

    fun animateIn() {
        val pill = pillLayout ?: return
        pill.alpha = 0f
        // Fades from 0 to the clamped opacity over 200 ms, scaled by the motion setting.
        pill.animate().alpha(settings.pillOpacity.coerceIn(0.4f, 1.0f)).setDuration(scaleDuration(200L)).start()
    }

    /** Keyboard-mode positions: the pill beside the keyboard, the scrim over it when engaged. */
    fun updatePositions() {
        scrimParams?.let {
            // Resizes only when engaged and the height changed or was never set, so repeated
            // keyboard updates cause no relayout.
            if (isActive && (it.height != getHeightOffset() || !isScrimSized)) {
                it.height = getHeightOffset()
                isScrimSized = true
                updateLayout(scrimView, it)
            }
        }
        // The pill is re-placed on every call, since the keyboard top or the settings may have
        // moved.
        placePill()
        pillParams?.let { updateLayout(pillLayout, it) }
    }

    /** Screen-veil positions. */
    fun updatePosition() {
        placePill()
        pillParams?.let { updateLayout(pillLayout, it) }
    }

    fun adjustPillX() {
        val pill = pillLayout ?: return
        val params = pillParams ?: return
        // Posted so the clamp runs after layout, when the width reflects buttons just shown or
        // hidden.
        pill.post {
            val x = clampX(params.x)
            if (x != params.x) { params.x = x; updateLayout(pill, params) }
        }
    }

    /** Engages the keyboard veil; animated for the auto-veil. */
    fun engage(animated: Boolean) {
        if (scrimView == null) createScrim()
        isActive = true
        // The use is counted before anything is shown.
        recordUse(if (animated) "auto" else "manual")
        setScrimActive(true)
        // The scrim is sized here directly and isScrimSized is marked.
        scrimParams?.let { it.height = getHeightOffset(); isScrimSized = true; updateLayout(scrimView, it) }
        // Re-applied so a photo or style changed since creation shows.
        applyBackdrop()
        showScrim()
        if (animated) {
            isEngaging = true
            // Only the backdrop starts transparent; the frame is already visible.
            backdrop?.alpha = 0f
            scrimView?.post(ShadeTask(this, 4))
            // With instant motion the delay is 0, so the flag clears on the next pass of the
            // queue.
            scrimView?.postDelayed({ isEngaging = false }, scaleDuration(220L))
        }
        updateButtons()
        // The peek button may just have appeared and widened the pill.
        adjustPillX()
    }

    fun showScrim() {
        // Does nothing when no veil is up, so a late peek end cannot show a disengaged scrim.
        if (!isActive && !isExpanded) return
        veilShown = true
        peekButton?.isSelected = false
        // veilShown is still set while locked, so setHidden(false) can restore the scrim.
        if (!hiddenByLock) scrimView?.visibility = View.VISIBLE
    }

    /** Hides the veil: for a peek (false), or disengaged and shrunk (true). */
    fun hide(deactivate: Boolean) {
        veilShown = false
        // The peek button shows as selected only for a peek.
        peekButton?.isSelected = !deactivate
        scrimView?.visibility = View.INVISIBLE
        if (deactivate) ShadeHeightReset(true, this).run()
    }

    /** Closes the pill menu. */
    fun closeMenu() {
        // Any scheduled close is removed first, so the task runs once.
        pillLayout?.removeCallbacks(closeMenuTask)
        closeMenuTask.run()
    }

    /** Expands into the screen veil. */
    fun show() {
        // During a collapse fade the request is remembered and replayed once the collapse ends.
        if (isCollapsing) { pendingExpand = true; return }
        if (isExpanded) return
        reloadSettings()
        if (scrimView == null) createScrim()
        if (pillLayout == null) createPill()
        // Set before sizing, because getHeightOffset and veilColor read it; the height becomes the
        // full screen.
        isExpanded = true
        recordUse("screen")
        setScrimActive(true)
        scrimParams?.let { it.height = getHeightOffset(); isScrimSized = true; updateLayout(scrimView, it) }
        applyBackdrop()
        backdrop?.alpha = 0f
        showScrim()
        scrimView?.post(ShadeTask(this, 4))
        updateButtons()
        updatePosition()
        onStateChanged?.invoke(true)
        onToggle?.invoke(true)
    }

    /** Ends the screen veil; the keyboard pill comes back for the current keyboard state. */
    fun collapse() {
        // Ignored when not expanded or already collapsing, so only one end runnable runs per
        // collapse.
        if (!isExpanded || isCollapsing) return
        isCollapsing = true
        // Flags clear before the callbacks; reset then removes the windows, and either the
        // deferred show or the lookup rebuilds them.
        val end = Runnable {
            isCollapsing = false
            isExpanded = false
            onStateChanged?.invoke(false)
            onToggle?.invoke(false)
            reset()
            onDismissed?.invoke()
            if (pendingExpand) { pendingExpand = false; show() } else ShieldLookup(service, 2).invoke()
        }
        val back = backdrop
        // With no backdrop there is nothing to fade, so the end runs at once.
        if (back == null) end.run()
        else back.animate().alpha(0f).setDuration(scaleDuration(200L)).withEndAction(end).start()
    }

    /** The notification or tile toggle: see ShieldActions(4). */
    fun toggle() = ShieldActions(service, 4).run()

    fun setHidden(hidden: Boolean) {
        hiddenByLock = hidden
        pillLayout?.visibility = if (hidden) View.GONE else View.VISIBLE
        if (hidden) scrimView?.visibility = View.INVISIBLE
        else if (veilShown) scrimView?.visibility = View.VISIBLE
        // The blur strip is hidden on either change.
        blurLayout?.visibility = View.GONE
    }

    fun setPillVisible(visible: Boolean) {
        // Hiding by the lock wins over a request to show.
        pillLayout?.visibility = if (visible && !hiddenByLock) View.VISIBLE else View.GONE
    }

    /** The keyboard went away or the app is skipped: the pill goes idle, the screen veil stays. */
    fun resetIdle() {
        // Leaves the screen veil and a running collapse alone, since collapse calls reset itself.
        if (isExpanded || isCollapsing) return
        reset()
    }

    /** Removes every window and clears the state; the next keyboard brings a new pill. */
    fun reset() {
        // Pending tasks are removed before the views go, so none run against detached views.
        pillLayout?.removeCallbacks(closeMenuTask)
        blurLayout?.removeCallbacks(blurHideTask)
        pillLayout?.cancelPeek()
        removeWindow(pillLayout)
        removeWindow(scrimView)
        removeWindow(blurLayout)
        // Nulling the references lets createScrim and createPill build new windows.
        pillLayout = null
        pillParams = null
        handle = null
        peekButton = null
        menu = null
        neverHereButton = null
        scrimView = null
        scrimParams = null
        backdrop = null
        blurLayout = null
        blurParams = null
        isActive = false
        veilShown = false
        isScrimSized = false
        menuOpen = false
        autoVeiled = false
        isEngaging = false
        neverHerePackage = null
        // The callbacks fire only if a screen veil was up.
        if (isExpanded) {
            isExpanded = false
            onStateChanged?.invoke(false)
            onToggle?.invoke(false)
        }
        isCollapsing = false
        // Re-picks the manager, so a newly bound or unbound accessibility window manager applies
        // to the next windows.
        pillWindowManager = AppBridge.windowManager ?: defaultWindowManager
    }

    /** Re-creates the screen veil's windows on the current window manager. */
    fun rebuild() {
        // Unlike reset, the flags are kept; createPill replaces pillParams because pillLayout is
        // nulled.
        removeWindow(pillLayout)
        removeWindow(scrimView)
        removeWindow(blurLayout)
        pillLayout = null
        scrimView = null
        blurLayout = null
        blurParams = null
        // createScrim picks the current window manager before both windows are added.
        createScrim()
        createPill()
        // Touchable and full height, because isExpanded is still set.
        setScrimActive(true)
        scrimParams?.let { it.height = getHeightOffset(); isScrimSized = true; updateLayout(scrimView, it) }
        updatePosition()
        updateButtons()
    }

    fun createBlur() {
        // Repeat calls are no-ops.
        if (blurLayout != null) return
        val view = View(context)
        // A fixed dark tint at alpha 235 of 255.
        view.setBackgroundColor(Color.argb(235, 20, 22, 24))
        view.visibility = View.GONE
        // Added GONE with zero height at the top; no method in this class gives it a height.
        val params = windowParams(-1, 0, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        params.gravity = Gravity.TOP
        blurLayout = view
        blurParams = params
        addWindow(view, params)
    }

    fun hideBlur() {
        blurLayout?.visibility = View.GONE
    }

    /** Counts a veil use in "trial_report" (auto, manual, screen; apps = auto-veiled packages). */
    private fun recordUse(kind: String) {
        // Without loaded prefs only the sync counter is bumped.
        val prefs = SummaryStore.prefs
        if (prefs != null) {
            // Read, increment, write: the first auto use stores 1.
            val edit = prefs.edit().putInt(kind, prefs.getInt(kind, 0) + 1)
            val pkg = service.currentPackage
            // Only auto uses add the package; plus builds a new set rather than changing the one
            // prefs returned.
            if (kind == "auto" && pkg != null) edit.putStringSet("apps", (prefs.getStringSet("apps", emptySet()) ?: emptySet()) + pkg)
            edit.apply()
            // The summary is reloaded from the prefs after apply.
            SummaryStore.load(prefs)
        }
        // Runs whether or not the prefs are loaded.
        UsageStatsSync.recordVeil()
    }
}
