/*
 * Builds the bottom-sheet body that promotes the developer's other apps: a title, a blurb and
 * three promo cards, stacked in one scrolling column. Each card's click is an ActionHandler, a
 * no-argument function whose kind picks the action. Kind 1 opens the spin page's home section.
 * Kind 2 launches the companion app, or opens its store page if launching fails. Kind 3 opens the
 * developer's store page. The only state is the constructor's context and auraInstalled flag.
 */
package app.tuning

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * Content of the bottom sheet that lists the developer's other apps: a heading, a short blurb and three promo rows.
 */
class OtherAppsSheet(
    private val context: Context,
    private val auraInstalled: Boolean,
) {

    /**
     * The ColumnScope receiver means this can only be called from inside a Column, but the body
     * sets up its own Column and never uses the receiver.
     */
    @Composable
    fun ColumnScope.Content() {
        // The navigation-bar inset and the padding come after verticalScroll, so they are part of
        // the scrolled content. The last card can therefore scroll clear of the navigation bar.
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(horizontal = 24.dp)
                .padding(top = 28.dp, bottom = 20.dp)
        ) {
            Text(
                "From Example Studio",
                color = Colors.primary,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontSize = 28.sp,
                    lineHeight = 32.sp,
                ),
            )
            Spacer(Modifier.height(6.dp))
            Text(
                "The other things I make, and a chance at a free one.",
                color = Colors.primary.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(22.dp))

            // Keying remember on context keeps the same handler across recompositions and makes a
            // new one only when the context changes.
            PromoScreens.LuckyCard(
                onClick = remember(context) { ActionHandler(context, 1) },
            )
            Spacer(Modifier.height(12.dp))
            // auraInstalled only affects how the card looks. The kind 2 handler still tries the
            // launch intent first and drops to the store page if there is none or startActivity
            // throws.
            PromoScreens.AuraCard(
                auraInstalled,
                onClick = remember(context) { ActionHandler(context, 2) },
            )
            Spacer(Modifier.height(8.dp))
            // Kind 3 has no branch of its own in ActionHandler, so it takes the else branch that
            // opens the developer store page.
            PromoScreens.PlayStoreLink(
                onClick = remember(context) { ActionHandler(context, 3) },
            )
        }
    }
}
