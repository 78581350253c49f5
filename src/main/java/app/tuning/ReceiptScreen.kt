/*
 * Shows a card of bounded height that holds a scrollable summary of Summary counts above a fixed
 * action area. The action area has the unlock button, which runs onContinue, a rating section and
 * a "not now" text that runs onDismiss. A count row appears only when its count is above zero. The
 * apps row is the exception and needs more than one app. The summary column is weighted without
 * fill, so it takes only the height it needs. When its content is taller than the space left after
 * the action area, it shrinks and scrolls, so the buttons stay on screen.
 */
package app.tuning

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norlatro.shadetype.R
import app.prefs.Summary

// ─────────────────────────────────────────────────────────────────────────────
// Receipt screen
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun ReceiptScreen(
    maxHeight: Float,
    counts: Summary,
    productId: String?,
    onContinue: () -> Unit,
    onDismiss: () -> Unit,
) {
    // maxHeight is a plain Float turned into dp here and caps only the maximum height. The Int in
    // RoundedCornerShape is a percentage of the shorter side, not dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = maxHeight.dp)
            .clip(RoundedCornerShape(6))
            .background(Colors.cardBackground),
    ) {
        // Scrollable summary; shrinks so the actions below stay visible
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
                .padding(start = 24.dp, top = 24.dp, end = 24.dp),
        ) {
            // The brand label is drawn in the accent color above the headline.
            Text(
                text = stringResource(R.string.brand_shadetype_pro),
                color = Colors.accent,
                style = MaterialTheme.typography.labelSmall,
            )
            Spacer(modifier = Modifier.height(14.dp))
            Text(
                text = stringResource(R.string.receipt_headline),
                color = Colors.text,
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(modifier = Modifier.height(20.dp))

            // Each plural string is chosen by the same count it sits beside, so a count of 1 and a
            // count of 5 get their matching grammatical forms.
            if (counts.auto > 0) CountItem(counts.auto, pluralStringResource(R.plurals.receipt_auto, counts.auto))
            if (counts.screen > 0) CountItem(counts.screen, pluralStringResource(R.plurals.receipt_screen, counts.screen))
            // The threshold here is 1 rather than 0, so a single app is not listed: apps = 1 shows
            // nothing, while apps = 2 shows the row.
            if (counts.apps > 1) CountItem(counts.apps, pluralStringResource(R.plurals.receipt_apps, counts.apps))
            // Only the manual row passes bulletChar = true.
            if (counts.manual > 0) CountItem(counts.manual, pluralStringResource(R.plurals.receipt_manual, counts.manual), bulletChar = true)

            Spacer(modifier = Modifier.height(14.dp))
            // The blurb is drawn at 60% alpha, so it reads below the headline.
            Text(
                text = stringResource(R.string.receipt_blurb),
                color = Colors.text.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        // CTA area
        Column(modifier = Modifier.padding(start = 24.dp, top = 14.dp, end = 24.dp, bottom = 24.dp)) {
            // productId may be null and is passed to unlockLabel unchanged.
            primaryButton(unlockLabel(productId), onContinue)
            ratingSection(showInstruction = true)
            // indication = null with its own remembered interaction source means a tap shows no
            // ripple. The full-width box with 12dp vertical padding is the whole tap area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onDismiss,
                    )
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                // At 45% alpha this is the dimmest text on the card, below the 60% blurb.
                Text(
                    text = stringResource(R.string.common_not_now),
                    color = Colors.text.copy(alpha = 0.45f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
