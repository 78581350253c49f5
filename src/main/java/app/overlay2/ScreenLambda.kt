/*
 * One two-argument lambda class with two uses, chosen by type. Type 0 is a composable body: it
 * reads PremiumState, builds or reuses remembered callbacks, and passes them with the premium
 * fields to ProSectionContent. Every other type handles drag movement. There the two arguments are
 * drag offsets, added to the start position that DragStartAction captured, clamped by the
 * controller, and applied to the overlay window. The constructor slots first to fifth are cast
 * differently for each type, so callers must pass matching objects or the casts fail.
 */
package app.overlay2

import android.view.WindowManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.tuning.ProSectionContent
import app.prefs.PreviewLambda as UiCallback
import app.util.AppUtils
import com.norlatro.shadetype.MainActivity
import com.norlatro.shadetype.PillLayout
import kotlin.jvm.internal.Ref
import premium.PremiumState

internal class ScreenLambda(private val first: Any?, private val second: Any?, private val third: Any?,
    private val fourth: Any?, private val fifth: Any?, private val type: Int) : (Any?, Any?) -> Unit {
    override fun invoke(composerOrDx: Any?, changedOrDy: Any?) {
        when (type) {
            0 -> {
                val activity = first as MainActivity
                val premium = second as State<PremiumState>
                val composer = composerOrDx as Composer
                val changed = changedOrDy as Int
                // When the low two bits of changed equal 2 and the composer is skipping, the whole
                // group is skipped and the previous UI stays in place.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val unlocked = premium.value.unlocked
                    val price = premium.value.price
                    val offerPrice = premium.value.offerPrice
                    val offerPercent = premium.value.offerPercent
                    val debugUnlocked = premium.value.debugUnlocked
                    val status = premium.value.status
                    // Callbacks are remembered across recompositions, re-created when the activity changes
                    val buyChanged = composer.changedInstance(activity)
                    // rememberedValue reads slots in order, so these remember blocks must run in
                    // the same order on every composition. Reordering them or skipping one would
                    // hand a callback the wrong stored value.
                    var onBuy = composer.rememberedValue()
                    // Handlers that capture the activity are rebuilt whenever changedInstance
                    // reports a new activity instance. Handlers that do not capture it are created
                    // once, while their slot is still Composer.Empty.
                    if (buyChanged || onBuy === Composer.Empty) {
                        onBuy = ActivityAction(activity, 7)
                        composer.updateRememberedValue(onBuy)
                    }
                    var onSelect = composer.rememberedValue()
                    if (onSelect === Composer.Empty) {
                        onSelect = UiCallback(23)
                        composer.updateRememberedValue(onSelect)
                    }
                    // changedInstance also records the activity in a slot of its own, so it is
                    // called again before each activity-bound callback instead of reusing the
                    // earlier result.
                    val pickChanged = composer.changedInstance(activity)
                    var onPickImage = composer.rememberedValue()
                    if (pickChanged || onPickImage === Composer.Empty) {
                        onPickImage = ActivityAction(activity, 8)
                        composer.updateRememberedValue(onPickImage)
                    }
                    val removeChanged = composer.changedInstance(activity)
                    var onRemoveImage = composer.rememberedValue()
                    if (removeChanged || onRemoveImage === Composer.Empty) {
                        onRemoveImage = ActivityAction(activity, 9)
                        composer.updateRememberedValue(onRemoveImage)
                    }
                    val tileChanged = composer.changedInstance(activity)
                    var onAddShieldTile = composer.rememberedValue()
                    if (tileChanged || onAddShieldTile === Composer.Empty) {
                        onAddShieldTile = ActivityAction(activity, 10)
                        composer.updateRememberedValue(onAddShieldTile)
                    }
                    var onRestore = composer.rememberedValue()
                    if (onRestore === Composer.Empty) {
                        onRestore = BillingQueryAction(0)
                        composer.updateRememberedValue(onRestore)
                    }
                    var onOpenLook = composer.rememberedValue()
                    if (onOpenLook === Composer.Empty) {
                        // These state objects are captured only on the first composition. A later
                        // recomposition with different MutableState instances keeps the originally
                        // captured ones.
                        onOpenLook = StateClickLambda(third as MutableState<Boolean>, 6)
                        composer.updateRememberedValue(onOpenLook)
                    }
                    var onOpenTuning = composer.rememberedValue()
                    if (onOpenTuning === Composer.Empty) {
                        onOpenTuning = StateClickLambda(fourth as MutableState<Boolean>, 7)
                        composer.updateRememberedValue(onOpenTuning)
                    }
                    var onOpenPicker = composer.rememberedValue()
                    if (onOpenPicker === Composer.Empty) {
                        onOpenPicker = StateClickLambda(fifth as MutableState<Boolean>, 8)
                        composer.updateRememberedValue(onOpenPicker)
                    }
                    // The paywall source passes straight into ProSectionContent. onDismissPaywall,
                    // which is ActivityAction type 11, sets it back to null.
                    val paywallSource = activity.paywallSource.value
                    val dismissChanged = composer.changedInstance(activity)
                    var onDismissPaywall = composer.rememberedValue()
                    if (dismissChanged || onDismissPaywall === Composer.Empty) {
                        onDismissPaywall = ActivityAction(activity, 11)
                        composer.updateRememberedValue(onDismissPaywall)
                    }
                    ProSectionContent(unlocked, price, offerPrice, offerPercent, debugUnlocked, status,
                        onBuy as () -> Unit, onSelect as (Any?) -> Unit, onPickImage as () -> Unit, onRemoveImage as () -> Unit,
                        onAddShieldTile as () -> Unit, onRestore as () -> Unit, onOpenLook as () -> Unit, onOpenTuning as () -> Unit,
                        onOpenPicker as () -> Unit, paywallSource, onDismissPaywall as () -> Unit, composer, 12582912)
                }
            }
            else -> {
                val controller = first as PillOverlayController
                val startX = second as Ref.IntRef
                val startY = third as Ref.IntRef
                val params = fourth as WindowManager.LayoutParams
                val layout = fifth as PillLayout
                val dx = composerOrDx as Float
                val dy = changedOrDy as Float
                // The offsets are rounded with AppUtils.roundToInt and added to the start
                // position. For example, with startX 100 and a rounded dx of 13, nx is
                // clampX(113).
                val nx = controller.clampX(AppUtils.roundToInt(dx) + startX.element)
                val ny = controller.clampY(AppUtils.roundToInt(dy) + startY.element)
                // updateViewLayout is skipped when the clamped position has not changed, for
                // example while dragging past an edge where clamping keeps returning the same
                // value.
                if (nx != params.x || ny != params.y) {
                    params.x = nx
                    params.y = ny
                    controller.updateViewLayout(layout, params)
                }
            }
        }
    }
}
