/*
 * Draws the premium offer card: its height is capped at maxHeight, and it is split into a
 * scrolling upper part and a fixed lower part. The upper part shows the brand, the plan's title
 * and subtitle, a live pill preview and eight perk rows. The lower part shows the optional offer
 * line, the buy button, a plan note, "not now" and an optional footnote. Every input comes from
 * the constructor. previewProgress drives the preview's animation. configState supplies every
 * preview setting. onAction and onDismiss are the only callbacks out of the card. The layout never
 * writes to configState.
 */
package app.tuning

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.TuningConfig
import com.norlatro.shadetype.R

/*
 * Premium screen card: a scrolling part with the plan text, a live preview and the perk list,
 * and a fixed bottom part with the offer, the buy button and "not now".
 */
class PaywallContent(
    private val maxHeight: Dp,
    val plan: PlanType,
    private val previewProgress: State<Float>,
    val configState: MutableState<TuningConfig>,
    val offer: Offer?,
    val price: String,
    val onAction: () -> Unit,
    val onDismiss: () -> Unit,
    val footnote: String?,
) {

    /**
     * The weight split inside a height-capped Column keeps the buy button and "not now" on screen
     * at any maxHeight.
     */
    @Composable
    fun Content() {
        // clip comes before background, so the background takes the rounded 6 dp corners. heightIn
        // sets only an upper bound on the card's height.
        Column(
            Modifier
                .fillMaxWidth()
                .heightIn(max = maxHeight)
                .clip(RoundedCornerShape(6.dp))
                .background(Colors.cardBackground)
        ) {
            // weight(1f) gives this part whatever height the bottom column leaves within
            // maxHeight. When the perks don't fit, only this part scrolls and the bottom part
            // stays fixed.
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp)
            ) {
                Text(
                    stringResource(R.string.brand_shadetype_pro),
                    color = Colors.accent,
                    style = MaterialTheme.typography.labelSmall,
                )
                Spacer(Modifier.height(14.dp))
                Text(
                    stringResource(plan.title),
                    color = Colors.primary,
                    style = MaterialTheme.typography.titleLarge,
                )
                Spacer(Modifier.height(10.dp))
                Text(
                    stringResource(plan.subtitle),
                    color = Colors.primary.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.bodyMedium,
                )

                Spacer(Modifier.height(18.dp))
                // The lambda reads previewProgress.value only when overlayCard calls it, so this
                // scope doesn't read the animated value itself. Keying on previewProgress keeps
                // the same lambda unless a different State object is passed in.
                val progress = remember(previewProgress) { { previewProgress.value } }
                // Every argument reads configState.value, so any config change redraws the preview
                // with the new settings.
                overlayCard(
                    progress = progress,
                    height = 104.dp,
                    appearance = previewAppearance(configState.value),
                    alignment = alignmentOf(configState.value.pillPosition),
                    size = configState.value.pillSizeDp,
                    shape = configState.value.pillShape,
                    finish = configState.value.pillFinish,
                    alpha = configState.value.pillOpacity,
                    accent = configState.value.pillAccent,
                )
                Spacer(Modifier.height(18.dp))

                // The eight perk strings are drawn in list order, each as a bullet row with 8 dp
                // below it.
                listOf(
                    R.string.paywall_perk_1,
                    R.string.paywall_perk_2,
                    R.string.paywall_perk_3,
                    R.string.paywall_perk_4,
                    R.string.paywall_perk_5,
                    R.string.paywall_perk_6,
                    R.string.paywall_perk_7,
                    R.string.paywall_perk_8,
                ).forEach { resId ->
                    Row(
                        Modifier.padding(bottom = 8.dp)
                    ) {
                        // The 7 dp top padding moves the 4 dp dot down from the row's top edge so
                        // it sits beside the first line of the perk text.
                        Box(
                            Modifier
                                .padding(top = 7.dp)
                                .size(4.dp)
                                .clip(CircleShape)
                                .background(Colors.accent)
                        )
                        Spacer(Modifier.width(10.dp))
                        Text(
                            stringResource(resId),
                            color = Colors.primary.copy(alpha = 0.7f),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }

            // This column isn't weighted or scrolled, so its full height is always reserved at the
            // bottom of the card.
            Column(
                Modifier.padding(start = 24.dp, top = 14.dp, end = 24.dp, bottom = 24.dp)
            ) {
                // No offer line is drawn when offer is null.
                offer?.let { OfferLine(it) }

                // The price string goes through buyLabel to make the button text. A tap calls
                // onAction directly.
                BuyButton(buyLabel(price), onAction)
                // PlanNote gets true for every plan except PlanType.General.
                PlanNote(plan != PlanType.General)

                // The clickable sits before the padding, so the 12 dp vertical padding is inside
                // the tap area. indication = null removes the press ripple from "not now".
                Box(
                    Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onDismiss,
                        )
                        .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        stringResource(R.string.common_not_now),
                        color = Colors.primary.copy(alpha = 0.45f),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                // The 4 dp spacer is drawn only with the footnote, so a null footnote leaves no
                // gap below "not now".
                footnote?.let {
                    Spacer(Modifier.height(4.dp))
                    Text(
                        it,
                        color = Colors.primary.copy(alpha = 0.35f),
                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 9.sp),
                    )
                }
            }
        }
    }
}
