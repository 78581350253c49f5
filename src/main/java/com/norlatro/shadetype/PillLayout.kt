package com.norlatro.shadetype

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import kotlin.math.hypot

/**
 * Handle capsule with two gestures:
 *  - Drag the pill once the pointer leaves the touch slop
 *  - Long-press the pill (without moving) to peek
 *
 * [onInterceptTouchEvent] commits to a drag the first time the moving
 * pointer leaves the touch slop, and [onTouchEvent] processes
 * move/up/cancel from there on. Slop is `ViewConfiguration`-driven, so
 * pointer jitter below the system tolerance is ignored.
 */
class PillLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /** Fired once when the pointer commits to a drag (slop crossed). */
    var onDragStart: (() -> Unit)? = null
    /**
     * Drag delta in raw screen coordinates, measured from the point
     * where the drag was committed.
     */
    var onDrag: ((Float, Float) -> Unit)? = null
    /**
     * Fired on up or cancel, only if a drag was committed.
     */
    var onDragEnd: (() -> Unit)? = null

    /**
     * Fired when a long-press starts without a drag; [onPeekEnd] follows
     * when it ends. The long-press timer is keyed to
     * `ViewConfiguration.getLongPressTimeout`.
     */
    var onPeekStart: (() -> Unit)? = null
    /**
     * Fired on release, cancel or a drag commit, only while peeking.
     */
    var onPeekEnd: (() -> Unit)? = null

    private var downX = 0f
    private var downY = 0f
    private var startRawX = 0f
    private var startRawY = 0f
    private var dragging = false
    private var peeking = false

    /**
     * Distance in pixels, scaled for screen density.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()

    private val peekRunnable = Runnable {
        peeking = true
        onPeekStart?.invoke()
    }

    fun cancelPeek() {
        removeCallbacks(peekRunnable)
        if (peeking) {
            peeking = false
            onPeekEnd?.invoke()
        }
    }

    /**
     * Straight-line distance from the down point in raw coordinates, strictly above the slop. With
     * slop 8 px, a move of (6, 6) gives 8.49, so it counts.
     */
    fun isBeyondTouchSlop(event: MotionEvent) =
        hypot(
            (event.rawX - downX).toDouble(),
            (event.rawY - downY).toDouble(),
        ).toFloat() > touchSlop

    /**
     * Drops a pending peek and resets the flag without firing onPeekEnd.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(peekRunnable)
        peeking = false
    }

    /**
     * Down is recorded here because a child may consume it. Returning true at the first slop
     * crossing takes the gesture from the child; later events go to onTouchEvent. Drag deltas
     * start from the commit point, so the first one is (0, 0).
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
                if (onPeekStart != null) {
                    removeCallbacks(peekRunnable)
                    postDelayed(peekRunnable, longPressTimeout)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (!dragging && isBeyondTouchSlop(event)) {
                    cancelPeek()
                    dragging = true
                    startRawX = event.rawX
                    startRawY = event.rawY
                    onDragStart?.invoke()
                    return true
                }
            }

            // Release after a peek is consumed so the child does not treat it as a tap.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                removeCallbacks(peekRunnable)
                if (peeking) {
                    // Release of an active peek: end it and swallow the event.
                    cancelPeek()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Repeats the commit logic for gestures no child took. Returning true on DOWN keeps the rest
     * of the stream coming here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && isBeyondTouchSlop(event)) {
                    cancelPeek()
                    dragging = true
                    startRawX = event.rawX
                    startRawY = event.rawY
                    onDragStart?.invoke()
                }
                if (dragging) onDrag?.invoke(event.rawX - startRawX, event.rawY - startRawY)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                removeCallbacks(peekRunnable)
                cancelPeek()
                if (dragging) {
                    dragging = false
                    onDragEnd?.invoke()
                }
                return true
            }

            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
                if (onPeekStart != null) {
                    removeCallbacks(peekRunnable)
                    postDelayed(peekRunnable, longPressTimeout)
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
