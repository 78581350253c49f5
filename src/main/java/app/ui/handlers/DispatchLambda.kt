/*
 * Packs many Compose callback bodies into one Function1 class. Each instance carries up to three
 * captured values and an integer kind. invoke casts the argument and those values to the types
 * that kind expects, then runs the matching body. Kinds 0 to 11 each have a branch, and any other
 * kind, such as the 12 set by the focus constructor, takes the focus-search branch. The private
 * helpers field and make read fields and build instances by class name at run time. Callers must
 * pair each kind with values of the right types, because a mismatch shows up as a
 * ClassCastException inside invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE", "INVISIBLE_SETTER", "OPT_IN_USAGE_ERROR") // these lambdas reach members that Compose keeps internal
package app.ui.handlers

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.lazy.LazyListMeasuredItem
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.material3.SheetState
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropModifierNode
import androidx.compose.ui.draganddrop.DragAndDropNode
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputSession
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextForegroundStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import android.view.DragEvent
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// One-argument function whose behaviour is picked by [kind]; the other fields hold the captured values.
class DispatchLambda(
    @JvmField val receiver: Any?,
    @JvmField val state: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    // The lookahead flag that kind 7 passes on when it places each item.
    private var lookingAhead = false

    /**
     * Builds a kind 7 placer: allItems goes to receiver, currentItem to state and state to extra.
     * lookingAhead is set in the body because the primary constructor has no slot for it.
     */
    constructor(
        allItems: ArrayList<*>,
        currentItem: LazyListMeasuredItem?,
        lookingAhead: Boolean,
        state: MutableState<*>,
    ) : this(allItems, currentItem, state, 7) { this.lookingAhead = lookingAhead }

    /**
     * Builds a kind 4 animation step: previous goes to receiver, scroller to state and next to
     * extra, where each step writes the latest velocity.
     */
    constructor(
        previous: Ref.FloatRef,
        scroller: ScrollScope,
        next: Ref.FloatRef,
        spec: FlingBehavior,
    ) : this(previous, scroller, next, 4)

    /**
     * Builds a focus-search check: target goes to receiver, focusOwner to state and onFound to
     * extra. Kind 12 has no branch of its own, so it runs the else branch.
     */
    constructor(
        target: FocusTargetNode,
        focusOwner: FocusOwnerImpl,
        onFound: Function1<*, *>,
    ) : this(target, focusOwner, onFound, 12)

    /**
     * Each branch casts argument and the three captured fields to the types its kind expects, so a
     * value of another type throws ClassCastException at that cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                val dispatcher = receiver as OnBackPressedDispatcher
                val lifecycleOwner = state as androidx.lifecycle.LifecycleOwner
                val callback = extra as OnBackPressedCallback
                dispatcher.addCallback(lifecycleOwner, callback)
                // The result handed back is built from the same callback that was just added to
                // the dispatcher.
                return make("androidx.activity.compose.BackHandlerKt\$BackHandler\$2\$1\$invoke\$\$inlined\$onDispose\$1", callback) as DisposableEffectResult
            }
            1 -> {
                val delta = (argument as Number).toFloat()
                val coroutineScope = receiver as CoroutineScope
                val sheetState = state as SheetState
                // launch returns at once, so the settle work runs in coroutineScope and this
                // branch returns Unit without waiting for it.
                val task = coroutineScope.launch(block = make("androidx.compose.material3.ModalBottomSheetKt\$ModalBottomSheet\$settleToDismiss\$1\$1\$1", sheetState, delta, null) as suspend CoroutineScope.() -> Unit)
                // The completion handler gets sheetState and extra, so it runs whether the
                // launched task finishes or is cancelled.
                task.invokeOnCompletion(make("androidx.compose.material3.ModalBottomSheetKt\$ModalBottomSheet\$settleToDismiss\$1\$1\$2", sheetState, extra as Function0<*>) as (Throwable?) -> Unit)
                return Unit
            }
            2 -> {
                val placer = argument as Placeable.PlacementScope
                val draggableState = state!!.field("state") as AnchoredDraggableState<Any?>
                val measureScope = receiver as MeasureScope
                // A lookahead pass places the content where the target anchor sits, and any other
                // pass places it at the current drag offset. Lookahead therefore sees the end
                // position while the real pass follows the drag.
                val scrollPx = if (measureScope.isLookingAhead) {
                    draggableState.anchors.positionOf(draggableState.targetValue)
                } else {
                    draggableState.requireOffset()
                }
                val orientation = state.field("orientation")
                // Only the axis named by orientation moves: with scrollPx 12.6, Horizontal places
                // at (13, 0) and Vertical at (0, 13).
                val offsetX = if (orientation == Orientation.Horizontal) scrollPx else 0f
                val offsetY = if (orientation != Orientation.Vertical) 0f else scrollPx
                with(placer) { (extra as Placeable).place(offsetX.roundToInt(), offsetY.roundToInt()) }
                return Unit
            }
            3 -> {
                val available = (argument as Number).toFloat()
                val contentInViewNode = receiver as ContentInViewNode
                // The sign flips on the way in and back on the way out, so consumed is in the
                // caller's sign: available 10 with reverseDirection false requests -10.
                val direction = if (contentInViewNode.field("reverseDirection") as Boolean) 1f else -1f
                val requested = direction * available
                val scrollLogic = contentInViewNode.field("scrollingLogic") as ScrollingLogic
                val nestedScrollScope = extra as NestedScrollScope
                val offset = with(scrollLogic) { requested.toOffset().reverseIfNeeded() }
                val source = NestedScrollSource.UserInput
                // The consumed offset goes back through reverseIfNeeded and is multiplied by
                // direction again, which undoes the flips applied to requested.
                val consumed = with(scrollLogic) { nestedScrollScope.scrollBy(offset, source).reverseIfNeeded().toFloat() } * direction
                // Anything short of the full amount cancels the animation's job. A request of 10
                // that gets 4 back cancels it, while 10 of 10 leaves it running.
                if (abs(consumed) < abs(available)) {
                    val job = state as Job
                    val message = "Scroll animation cancelled because scroll was not consumed ($consumed < $available)"
                    val cancel = java.util.concurrent.CancellationException(message)
                    cancel.initCause(null)
                    job.cancel(cancel)
                }
                return Unit
            }
            4 -> {
                val scope = argument as AnimationScope<Any?, *>
                val value = (scope.value as Number).toFloat()
                val previous = receiver as Ref.FloatRef
                // The animation reports absolute values, so only the change since the last frame
                // is scrolled: previous 100 and value 130 give a diff of 30.
                val diff = value - previous.element
                val result = (state as ScrollScope).scrollBy(diff)
                // previous moves to the new value even when the scroller took less, so the next
                // diff starts from the animation's position and not from where the scroll stopped.
                previous.element = (scope.value as Number).toFloat()
                (extra as Ref.FloatRef).element = ((scope.typeConverter.convertFromVector as Function1<Any?, Any?>).invoke(scope.velocityVector) as Number).toFloat()
                // If the scroller took more than half a pixel less than asked, e.g. 20 of 30, isRunning is
                // set to false and onCancel is called.
                if (abs(diff - result) > 0.5f) {
                    scope.isRunning = false
                    (scope.field("onCancel") as Function0<*>).invoke()
                }
                return Unit
            }
            5 -> {
                val factory = extra
                val holder = receiver!!
                // holders maps each key to its factory. A key must be absent before it is added,
                // so registering the same key twice throws IllegalArgumentException.
                val holders = holder.field("registryHolders") as MutableMap<Any?, Any?>
                val key = state
                require(!holders.containsKey(key)) { "Key $key was used multiple times " }
                (holder.field("savedStates") as MutableMap<Any?, Any?>).remove(key)
                // The key's saved state was removed just above, so after this call savedStates no
                // longer holds the key while registryHolders does.
                holders[key] = factory
                return make("androidx.compose.runtime.saveable.SaveableStateHolderImpl\$SaveableStateProvider\$1\$1\$1\$invoke\$\$inlined\$onDispose\$1", factory, holder, key)
            }
            6 -> {
                val placer = argument as Placeable.PlacementScope
                val placeable = state as Placeable
                val measureScope = extra as MeasureScope
                val offsetNode = receiver!!
                // x and y are stored as Float, read as Dp and rounded to pixels at the scope's
                // density: 4.3 at density 2 gives 9 px.
                val xOff = measureScope.run { Dp(offsetNode.field("x") as Float).roundToPx() }
                val yOff = measureScope.run { Dp(offsetNode.field("y") as Float).roundToPx() }
                // placeRelative mirrors x in a right-to-left layout, while place uses x as given
                // in either direction.
                if (offsetNode.field("rtlAware") as Boolean) {
                    with(placer) { placeable.placeRelative(xOff, yOff) }
                } else {
                    with(placer) { placeable.place(xOff, yOff) }
                }
                return Unit
            }
            7 -> {
                val placer = argument as Placeable.PlacementScope
                val allItems = receiver as ArrayList<*>
                val currentItem = state as LazyListMeasuredItem?
                val itemCount = allItems.size
                // Items are placed in list order, skipping currentItem by identity. With a null
                // currentItem, every item is placed once in this loop.
                for (i in 0 until itemCount) {
                    val item = allItems[i] as LazyListMeasuredItem
                    if (item !== currentItem) {
                        item.place(placer, lookingAhead)
                    }
                }
                // currentItem is placed after every other item. The state read on the next line
                // happens during placement, so a change to that state can cause placement to run
                // again.
                currentItem?.place(placer, lookingAhead)
                (extra as MutableState<*>).value
                return Unit
            }
            8 -> {
                val traversal = argument as TraversableNode
                val node = traversal as DragAndDropNode
                // The owner's drag-and-drop manager decides which nodes take part, and nodes it is
                // not interested in are passed over without a hit test.
                val owner = (state as DragAndDropNode).requireOwner() as AndroidComposeView
                val manager = owner.dragAndDropManager
                if (manager.isInterestedNode(node)) {
                    val event = (extra as DragAndDropEvent).dragEvent as DragEvent
                    // The hit test uses the drag event's x and y packed into an Offset. On a hit,
                    // the node is stored in the ObjectRef held in receiver and the traversal stops
                    // at this first match.
                    if (Class.forName("androidx.compose.ui.draganddrop.DragAndDropNodeKt").getDeclaredMethod("contains-Uv8p0NA", DragAndDropModifierNode::class.java, Long::class.java).apply { isAccessible = true }.invoke(null, node, Offset(event.x, event.y).packedValue) as Boolean) {
                        (receiver as Ref.ObjectRef<Any?>).element = traversal
                        return TraversableNode.Companion.TraverseDescendantsAction.CancelTraversal
                    }
                }
                // A node that misses or is not of interest lets the traversal go on to the next
                // descendant.
                return TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
            }
            9 -> {
                val newValue = argument as TextFieldValue
                val valueState = state as MutableState<Any?>
                // valueState takes every new value, including ones that only move the selection.
                valueState.value = newValue
                val textState = extra as MutableState<Any?>
                // changed is computed before textState is overwritten. The receiver callback runs
                // only when the plain text differs, so moving the cursor in "ab" updates
                // valueState but calls nothing.
                val changed = textState.value as String != newValue.annotatedString.text
                textState.value = newValue.annotatedString.text
                if (changed) {
                    (receiver as Function1<Any?, Any?>).invoke(newValue.annotatedString.text)
                }
                return Unit
            }
            10 -> {
                val drawScope = argument as DrawScope
                val selectionState = receiver as LegacyTextFieldState
                // Without a layout result there is nothing to draw, so the branch returns before
                // touching the canvas.
                val layoutResultProxy = selectionState.layoutResult ?: return Unit
                val selection = (state as TextFieldValue).selection
                val offsetMapping = extra as OffsetMapping
                val canvas = drawScope.drawContext.canvas
                val previewRange = selectionState.selectionPreviewHighlightRange
                val deletionRange = selectionState.deletionPreviewHighlightRange
                val layoutResult = layoutResultProxy.value
                val layoutInput = layoutResult.layoutInput
                val paragraphs = layoutResult.multiParagraph
                val selectionPaint = selectionState.highlightPaint
                val selectionColor = selectionState.selectionBackgroundColor
                // At most one highlight is drawn, with the selection preview first, then the
                // deletion preview, then the real selection. Each range is mapped to transformed
                // offsets and skipped if it maps to an empty span.
                if (!previewRange.collapsed) {
                    selectionPaint.color = selectionColor
                    val start = offsetMapping.originalToTransformed(previewRange.min)
                    val end = offsetMapping.originalToTransformed(previewRange.max)
                    if (start != end) {
                        canvas.drawPath(layoutResult.getPathForRange(start, end), selectionPaint)
                    }
                } else if (!deletionRange.collapsed) {
                    val bg = layoutInput.style.color
                    var color: Color? = bg
                    // A background of 16L is treated as absent and falls back to Color.Black.
                    if (bg.value == 16UL) {
                        color = null
                    }
                    val colorValue = if (color != null) color else Color.Black
                    // The deletion preview uses the text colour at a fifth of its alpha, so opaque
                    // black becomes black at alpha 0.2.
                    selectionPaint.color = colorValue.copy(alpha = colorValue.alpha * 0.2f)
                    val start = offsetMapping.originalToTransformed(deletionRange.min)
                    val end = offsetMapping.originalToTransformed(deletionRange.max)
                    if (start != end) {
                        canvas.drawPath(layoutResult.getPathForRange(start, end), selectionPaint)
                    }
                } else if (!selection.collapsed) {
                    selectionPaint.color = selectionColor
                    val start = offsetMapping.originalToTransformed(selection.min)
                    val end = offsetMapping.originalToTransformed(selection.max)
                    if (start != end) {
                        canvas.drawPath(layoutResult.getPathForRange(start, end), selectionPaint)
                    }
                }
                // The packed size keeps the width in the high 32 bits and the height in the low 32
                // bits, which the shifts and masks below unpack.
                val size = layoutResult.size.packedValue
                val width = (size shr 32).toInt().toFloat()
                val paragraphsWidth = paragraphs.width
                // Clip when the laid-out text is larger than its box, unless the overflow mode is Visible.
                val shouldClip = (width < paragraphsWidth || paragraphs.didExceedMaxLines || (size and 0xffffffffL).toInt() < paragraphs.height) &&
                    layoutInput.overflow != TextOverflow.Visible
                // For example, a box 100 px wide around text 120 px wide is clipped to the box
                // unless overflow is Visible.
                if (shouldClip) {
                    val clipRect = Rect(Offset.Zero, Size((size shr 32).toInt().toFloat(), (size and 0xffffffffL).toInt().toFloat()))
                    // Matched by canvas.restore() in the finally block, so it runs even when text
                    // drawing throws.
                    canvas.save()
                    canvas.clipRect(clipRect)
                }
                val spanStyle = layoutInput.style.spanStyle
                val decoration = spanStyle.textDecoration ?: TextDecoration.None
                val foreground = spanStyle.textForegroundStyle
                val shadow = spanStyle.shadow ?: Shadow.None
                val drawStyle = spanStyle.drawStyle ?: Fill
                try {
                    val brush = foreground.brush
                    val unspecified = TextForegroundStyle.Unspecified
                    // A brush takes priority over a plain colour. An Unspecified foreground paints
                    // with full alpha when there is a brush, and with Color.Black when there is
                    // none.
                    if (brush != null) {
                        paragraphs.paint(canvas, brush, if (foreground !== unspecified) foreground.alpha else 1.0f, shadow, decoration, drawStyle)
                    } else {
                        paragraphs.paint(canvas, if (foreground !== unspecified) foreground.color else Color.Black, shadow, decoration, drawStyle)
                    }
                } finally {
                    if (shouldClip) {
                        canvas.restore()
                    }
                }
                return Unit
            }
            11 -> {
                val commands = argument as List<EditCommand>
                val editProcessor = receiver as EditProcessor
                val onValueChange = state as Function1<Any?, Any?>
                // The session is read from the ObjectRef on each call, so a session set or cleared
                // after this lambda was built is seen here.
                val session = (extra as Ref.ObjectRef<*>).element as TextInputSession?
                val value = editProcessor.apply(commands)
                // With no session, only the onValueChange callback receives the converted value.
                session?.updateState(null, value)
                onValueChange.invoke(value)
                return Unit
            }
            else -> {
                val node = argument as FocusTargetNode
                // Reaching the starting target again returns false without consulting onFound.
                return if (node == receiver as FocusTargetNode) {
                    false
                } else {
                    // Landing on the owner's root focus node throws IllegalStateException. Any
                    // other node is accepted or rejected by the Boolean that onFound returns.
                    if (node == (state as FocusOwnerImpl).rootFocusNode) {
                        throw IllegalStateException("Focus search landed at the root.")
                    }
                    (extra as Function1<Any?, Any?>).invoke(node) as Boolean
                }
            }
        }
    }
}

// Compose keeps these members and generated classes private: they are reached on the real class at run time.
private fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

/**
 * Finds the class by name and calls its first declared constructor with args in order. A missing
 * class throws ClassNotFoundException, and args that do not fit that constructor make newInstance
 * throw.
 */
private fun make(name: String, vararg args: Any?): Any = Class.forName(name).declaredConstructors[0].apply { isAccessible = true }.newInstance(*args)
