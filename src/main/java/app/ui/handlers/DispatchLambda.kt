package app.ui.handlers

import a1.p0_2
import a1.t_2
import a1.w_2
import android.view.DragEvent
import app.action.k0_2
import e0.c1_2
import e0.d0_2
import f0.q_2
import h0.y0_2
import i2.v_2
import j9.g1_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import l.j_2
import o.i1_2
import o.i_2
import o.k_2
import o.m1_2
import o.o0_2
import q0.h_2
import q1.i0_2
import q1.m0_2
import q1.n0_2
import r.g0_2
import s.o_2
import s1.q1_2
import t1.s_2
import y.r0_2
import y0.r_2

// One-argument function whose behaviour is picked by [kind]; the other fields hold the captured values.
class DispatchLambda(
    @JvmField val receiver: Any?,
    @JvmField val state: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Builds kind 7, which places every item in allItems and then places currentItem last.
     */
    constructor(
        allItems: ArrayList<*>,
        currentItem: o_2?,
        flag: Boolean,
        state: y0_2<*>,
    ) : this(allItems, currentItem, state, 7)

    constructor(
        previous: Ref.FloatRef,
        scroller: i1_2,
        next: Ref.FloatRef,
        spec: k_2,
    ) : this(previous, scroller, next, 4)

    /**
     * Builds kind 12, handled by the final else branch as a focus search.
     */
    constructor(
        target: r_2,
        focusOwner: androidx.compose.ui.focus.b_2,
        onFound: Function1<*, *>,
    ) : this(target, focusOwner, onFound as Lambda<*>, 12)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Kinds 0 to 11 each have their own branch; any other value, including the 12 used by the
        // focus constructor, runs the focus-search branch.
        when (kind) {
            0 -> {
                val registry = receiver as k0_2
                val lifecycleOwner = state as androidx.lifecycle.u_2
                val callback = extra as d_2
                registry.a(lifecycleOwner, callback)
                return a_2(callback, 0)
            }
            1 -> {
                val delta = (p1 as Number).toFloat()
                val scrollScope = receiver as o9.c_2
                val asyncResult = state as c1_2
                val task = j9.f0_2.u(scrollScope, null, e0.f0_2(asyncResult, delta, null), 3)
                // The completion handler gets asyncResult and extra, so it runs whether the
                // launched task finishes or is cancelled.
                task.invokeOnCompletion(d0_2(asyncResult, extra as Function0<*>, 1))
                return Unit
            }
            2 -> {
                val placer = p1 as m0_2
                val scrollState = state as f0.u_2
                val density = receiver as i0_2
                val scrollPx = if (density.t()) {
                    scrollState.s.d().d(scrollState.s.h.getValue())
                } else {
                    scrollState.s.f()
                }
                val orientation = scrollState.u
                // Only the axis matching the orientation gets the offset: Horizontal places at
                // (scrollPx, 0), Vertical at (0, scrollPx).
                val offsetX = if (orientation == o0_2.Horizontal) scrollPx else 0f
                val offsetY = if (orientation != o0_2.Vertical) 0f else scrollPx
                m0_2.d(placer, extra as n0_2, c9.a_2.X(offsetX), c9.a_2.X(offsetY))
                return Unit
            }
            3 -> {
                val available = (p1 as Number).toFloat()
                val scrolling = receiver as i_2
                // The sign flips on the way in and back on the way out, so consumed2 is in the
                // caller's sign: available 10 with u false requests -10.
                val direction = if (scrolling.u) 1f else -1f
                val requested = direction * available
                val scrollLogic = scrolling.t
                val unit = extra as o.k1_2
                val offset = scrollLogic.d(scrollLogic.g(requested))
                val logic = unit.a
                val consumed2 = scrollLogic.f(scrollLogic.d(m1_2.a(logic, logic.h, offset, 1))) * direction
                // Consuming less than offered, e.g. 4 of 10, means scrolling hit a limit, so the
                // job is cancelled to end the animation.
                if (abs(consumed2) < abs(available)) {
                    val job = state as g1_2
                    val stopMan = "Scroll animation cancelled because scroll was not consumed ($consumed2 < $available)"
                    val cancel = java.util.concurrent.CancellationException(stopMan)
                    cancel.initCause(null)
                    job.cancel(cancel)
                }
                return Unit
            }
            4 -> {
                val scope = p1 as j_2
                val value = (scope.e.getValue() as Number).toFloat()
                val previous = receiver as Ref.FloatRef
                // Only movement since the last frame is passed on: previous 100 and value 130 give
                // diff 30. previous is updated afterwards for the next frame.
                val diff = value - previous.element
                val result = (state as i1_2).a(diff)
                previous.element = (scope.e.getValue() as Number).toFloat()
                (extra as Ref.FloatRef).element = ((scope.a.c as Function1<Any?, Any?>).invoke(scope.f) as Number).toFloat()
                // If the scroller took more than half a pixel less than asked, e.g. 20 of 30, i is
                // set to false and d is called.
                if (abs(diff - result) > 0.5f) {
                    scope.i.setValue(false)
                    (scope.d as Function0<*>).invoke()
                }
                return Unit
            }
            5 -> {
                val factory = extra as q0.f_2
                val registry = receiver as h_2
                val target = registry.b
                val key = state
                // A repeated key throws IllegalArgumentException before anything is changed.
                require(!target.containsKey(key)) { "Key $key was used multiple times " }
                registry.a.remove(key)
                target[key] = factory
                return q0.g_2(factory, registry, key)
            }
            6 -> {
                val placer = p1 as m0_2
                val placeable = state as n0_2
                val density = extra as i0_2
                val scrollSpec = receiver as g0_2
                val xOff = density.M(scrollSpec.s)
                val yOff = density.M(scrollSpec.t)
                if (scrollSpec.w) {
                    m0_2.f(placer, placeable, xOff, yOff)
                } else {
                    m0_2.d(placer, placeable, xOff, yOff)
                }
                return Unit
            }
            7 -> {
                val placer = p1 as m0_2
                val allItems = receiver as ArrayList<*>
                val currentItem = state as o_2?
                val itemsRezised = allItems.size
                // currentItem is skipped here and placed after the loop, so it is always placed
                // after the other items. With a null currentItem, items are placed in list order.
                for (i in 0 until itemsRezised) {
                    val item = allItems[i] as o_2
                    if (item !== currentItem) {
                        item.b(placer)
                    }
                }
                currentItem?.b(placer)
                (extra as y0_2<*>).getValue()
                return Unit
            }
            8 -> {
                val traversal = p1 as q1_2
                val node = traversal as w0.d_2
                val owner = s1.f_2.u(state as w0.d_2) as s_2
                val manager = owner.getDragAndDropManager() as t1.k1_2
                // Only nodes registered with the drag manager are hit-tested. The first one
                // containing the drop point is stored, and the traversal stops.
                if (manager.b.contains(node)) {
                    val event = (extra as androidx.lifecycle.i0_2).b as DragEvent
                    if (c9.a_2.i(node, y4.b_2.a(event.x, event.y))) {
                        (receiver as Ref.ObjectRef<Any?>).element = traversal
                        return s1.p1.CancelTraversal
                    }
                }
                return s1.p1.ContinueTraversal
            }
            9 -> {
                val valueHolder = p1 as v_2
                val updated = state as y0_2<Any?>
                updated.setValue(valueHolder)
                val v = extra as y0_2<Any?>
                // The old text is compared before being overwritten, so the callback fires only
                // when the text differs, e.g. "ab" to "abc".
                val changed = v.getValue() as String != valueHolder.a.a
                v.setValue(valueHolder.a.a)
                if (changed) {
                    (receiver as Function1<Any?, Any?>).invoke(valueHolder.a.a)
                }
                return Unit
            }
            10 -> {
                val drawScope = p1 as c1.d_2
                val selectionState = receiver as r0_2
                val layoutProxy = selectionState.d() ?: return Unit
                val selection = (state as v_2).b
                val writer = extra as s7.b_2
                val canvas = drawScope.B().p()
                val previewRange = (selectionState.x.getValue() as b2.h0_2).a
                val deletionRange = (selectionState.y_3.getValue() as b2.h0_2).a
                val layoutResult = layoutProxy.a
                val layoutInput = layoutResult.a
                val paragraphs = layoutResult.b
                val selectionPaint = selectionState.v
                val selectionColor = selectionState.w
                // Only one range is painted per pass: the preview first, then the deletion range,
                // then the selection. A collapsed range paints nothing.
                if (!b2.h0_2.b(previewRange)) {
                    selectionPaint.f(selectionColor)
                    val start = b2.h0_2.e(previewRange)
                    writer.a(start)
                    val end = b2.h0_2.d(previewRange)
                    writer.a(end)
                    if (start != end) {
                        canvas.b(layoutResult.j(start, end), selectionPaint)
                    }
                } else if (!b2.h0_2.b(deletionRange)) {
                    val bg = layoutInput.b.b()
                    var color: w_2? = w_2(bg)
                    // A background of 16L is treated as absent and falls back to w_2.b_3.
                    if (bg == 16L) {
                        color = null
                    }
                    val colorValue = if (color != null) color.a else w_2.b_3
                    // The colour keeps its hue at a fifth of its alpha: 1.0 becomes 0.2.
                    selectionPaint.f(w_2.b(colorValue, w_2.d(colorValue) * 0.2f))
                    val start = b2.h0_2.e(deletionRange)
                    writer.a(start)
                    val end = b2.h0_2.d(deletionRange)
                    writer.a(end)
                    if (start != end) {
                        canvas.b(layoutResult.j(start, end), selectionPaint)
                    }
                } else if (!b2.h0_2.b(selection)) {
                    selectionPaint.f(selectionColor)
                    val start = b2.h0_2.e(selection)
                    writer.a(start)
                    val end = b2.h0_2.d(selection)
                    writer.a(end)
                    if (start != end) {
                        canvas.b(layoutResult.j(start, end), selectionPaint)
                    }
                }
                val size = layoutResult.c
                // size packs the width in the high 32 bits and the height in the low 32 bits:
                // 0x00000064_00000032 is 100 by 50.
                val width = (size shr 32).toInt().toFloat()
                val paragraphsWidth = paragraphs.d
                // Clip when the laid-out text is larger than its box, unless the overflow mode is 3.
                val shouldClip = (width < paragraphsWidth || paragraphs.c || (size and 0xffffffffL).toInt() < paragraphs.e) &&
                    layoutInput.f != 3
                if (shouldClip) {
                    val clipRect = y4.c_2.a(0L, y8.a_2.a((size shr 32).toInt(), (size and 0xffffffffL).toInt()))
                    // Matched by canvas.l() in the finally block, so it runs even when text
                    // drawing throws.
                    canvas.n()
                    t_2.h(canvas, clipRect)
                }
                val spanStyle = layoutInput.b.a
                val decoration = spanStyle.m ?: n2.h_2.b_3
                val foreground = spanStyle.a
                val shadow = spanStyle.n ?: p0_2.d
                val drawStyle = spanStyle.o ?: c1.f_2.b
                try {
                    val brush = foreground.c()
                    val unspecified = n2.j_2.a
                    if (brush != null) {
                        // An unspecified foreground draws the brush at alpha 1.0.
                        b2.n_2.h(paragraphs, canvas, brush, if (foreground !== unspecified) foreground.a() else 1.0f, shadow, decoration, drawStyle)
                    } else {
                        b2.n_2.g(paragraphs, canvas, if (foreground !== unspecified) foreground.b() else w_2.b_3, shadow, decoration, drawStyle)
                    }
                } finally {
                    if (shouldClip) {
                        canvas.l()
                    }
                }
                return Unit
            }
            11 -> {
                val entities = p1 as List<*>
                val converter = receiver as q_2
                val result = state as Function1<Any?, Any?>
                val session = (extra as Ref.ObjectRef<*>).element as i2.b0_2?
                val value = converter.k(entities)
                // With no session, only the result callback receives the converted value.
                session?.a(null, value)
                result.invoke(value)
                return Unit
            }
            else -> {
                val node = p1 as r_2
                // Reaching the start node returns false. Reaching the root throws. Any other node
                // is decided by the callback.
                return if (node == receiver as r_2) {
                    false
                } else {
                    if (node == (state as androidx.compose.ui.focus.b_2).f) {
                        throw IllegalStateException("Focus search landed at the root.")
                    }
                    (extra as Function1<Any?, Any?>).invoke(node) as Boolean
                }
            }
        }
    }
}
