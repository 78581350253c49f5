/*
 * Shows a card with the brand label, a headline and a blurb from caller-supplied resource ids, and
 * a button that calls onDismiss. A trial note appears only when the premium state has a trial
 * offer and the user is not pro. Because ps.value is read during composition, a change in premium
 * state recomposes the card.
 */
package app.tuning

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norlatro.shadetype.R
import premium.PremiumState

// ── Trial offer ───────────────────────────────────────────────────────────────

@Composable
fun TrialOfferContent(headline: Int, blurb: Int, onDismiss: () -> Unit, ps: State<PremiumState>) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(6))
        .background(Colors.cardBackground)
        .padding(24.dp),
) {
    Text(stringResource(R.string.brand_shadetype_pro), color = Colors.accent, style = MaterialTheme.typography.labelSmall)
    Spacer(Modifier.height(14.dp))
    // headline and blurb are string resource ids resolved here, not ready text.
    Text(stringResource(headline), color = Colors.text, style = MaterialTheme.typography.titleLarge)
    Spacer(Modifier.height(10.dp))
    Text(stringResource(blurb), color = Colors.text.copy(alpha = 0.6f), style = MaterialTheme.typography.bodyMedium)
    // A pro user never sees the note, even with a trial offer present. A free user with no offer
    // sees no note either.
    if (ps.value.trialOffer != null && !ps.value.isPro) {
        Spacer(Modifier.height(10.dp))
        // trialPeriod is formatted into the note string as its argument.
        Text(
            stringResource(R.string.trial_offer_note, ps.value.trialPeriod),
            color = Colors.accent,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    Spacer(Modifier.height(22.dp))
    // The only button is "got it", and it just calls onDismiss.
    primaryButton(stringResource(R.string.common_got_it), onDismiss)
}
