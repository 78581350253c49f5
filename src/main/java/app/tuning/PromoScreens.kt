/*
 * Promotional composables: a text prompt and store-link row, a spin wheel and spin button, a
 * bottom sheet offering another app, and two cards built on one shared card layout. Taps on the
 * prompt go through openSpinPage, which builds a tagged web address and hands it to the system as
 * a view intent. AuraCard and LuckyCard fix the title, subtitle and badge of PromoCard and pass
 * their own icon lambda. The bottom sheet checks once whether the other app can be launched and
 * passes that flag to OtherAppsSheet, which draws the sheet body.
 */
package app.tuning

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.prefs.PreviewLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object PromoScreens {

// =====================================================================
// SPIN PROMPT — one-line invitation that opens the spin page.
// =====================================================================
@Composable
fun SpinPrompt() {
    val context = LocalContext.current
    // With indication = null, this remembered source gives the tap no ripple or highlight, and it
    // keeps the same instance across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Keyed on context, the remembered lambda is the same instance until the context changes, so
    // clickable is not handed a new function on every recomposition; the campaign tag passed here
    // ends up as utm_campaign.
    val onClick = remember(context) { { openSpinPage(context, "settings_lucky_prompt") } }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "Feeling lucky? Spin for a free code",
            color = Colors.accent.copy(alpha = 0.8f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 13.sp),
        )
    }
}

fun openSpinPage(context: Context, campaign: String) {
    // Uri.Builder encodes each appended value, so campaign "settings_lucky_prompt" yields the
    // query "?utm_source=shadetype&utm_medium=app&utm_campaign=settings_lucky_prompt" after the
    // base path.
    val uri = Uri.parse("https://apps.example/sampledev/spin/").buildUpon()
        .appendQueryParameter("utm_source", "shadetype")
        .appendQueryParameter("utm_medium", "app")
        .appendQueryParameter("utm_campaign", campaign)
        .build()
    // runCatching discards any exception from startActivity, such as when no app handles the view
    // intent, so the tap then does nothing instead of crashing; FLAG_ACTIVITY_NEW_TASK lets the
    // launch work from a context that is not an Activity.
    runCatching {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

@JvmStatic
@Composable
fun PlayStoreLink(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "All apps from Sample Dev on Play",
            color = Colors.textPrimary.copy(alpha = 0.6f),
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        )
        // The weighted spacer takes all leftover width, pushing the arrow to the row's end edge.
        Spacer(Modifier.weight(1f))
        Text(
            text = "→",
            color = Colors.textPrimary.copy(alpha = 0.6f),
            style = MaterialTheme.typography.bodyMedium
        )

    }
}

internal val palette = listOf(
    Colors.accent,
    Color(0xFF5B7083),
    Colors.secondaryAccent,
    Colors.textPrimary,
    Color(0xFF8A6A48),
    Color(0xFF3E5262),
)

/** The spin wheel: wedges of the palette, a ring outline and a centre dot (PreviewLambda kind 3). */
@JvmStatic
@Composable
fun SpinWheel(modifier: Modifier) {
    // Remembered without a key, the same PreviewLambda instance is reused on every recomposition,
    // and Canvas calls it with its DrawScope on each draw.
    val wheel = remember { PreviewLambda(3) }
    Canvas(modifier) { wheel(this) }
}

@JvmStatic
@Composable
fun SpinButton(seen: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The outer box matches the inner button's 34dp size, so the dot aligned to TopEnd sits on the
    // button's own corner.
    Box(
        modifier = modifier
            .size(34.dp)
    ) {
        // Clipping to the circle before clickable keeps the tap feedback inside the round outline.
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(CircleShape)
                .border(1.dp, Colors.border, CircleShape)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            SpinButtonIcon(Modifier.size(16.dp))
        }
        // The 8dp accent dot at the top-end corner is drawn only when seen is false.
        if (!seen) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(Colors.accent)
            )
        }
    }

}

@Composable
fun SpinButtonIcon(modifier: Modifier) {
    Canvas(modifier) {
        // Half the smaller side fills the canvas: a 16dp square gives an 8dp radius and a
        // full-size disc.
        drawCircle(color = Colors.textPrimary, radius = size.minDimension / 2f)
    }
}

// =====================================================================
// AURA SHEET — bottom sheet promoting Aura; its content depends on
// whether Aura is already installed.
// =====================================================================
@OptIn(ExperimentalMaterial3Api::class)
@JvmStatic
@Composable
fun AuraInstallDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    // With no key, the launch-intent check runs once when the dialog enters composition, so
    // installing or removing the app while the sheet is open does not change the flag; a null
    // intent means there is no launchable entry for that package.
    val installed = remember {
        context.packageManager.getLaunchIntentForPackage("com.examplestudio.aura") != null
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
        containerColor = Colors.sheetBackground,
    ) {
        // The with block makes the new OtherAppsSheet the receiver, so its Content member can be
        // called inside the sheet's content scope.
        with(OtherAppsSheet(context, installed)) { Content() }
    }
}

@JvmStatic
@Composable
fun AuraCard(installed: Boolean, onClick: () -> Unit) {
    // When installed is true the subtitle switches to the open prompt; a null badge leaves out the
    // pill below the text.
    PromoCard(
        title = "Aura",
        subtitle = if (installed) "Installed. Tap to open."
        else "Notifications as a soft glow along the edge of your screen.",
        badge = null,
        onClick = onClick,
    ) { ic_aura(Modifier.fillMaxSize()) }
}

@JvmStatic
@Composable
fun LuckyCard(onClick: () -> Unit) {
    // A non-null badge makes PromoCard draw the pill under the subtitle.
    PromoCard(
        title = "Feeling lucky?",
        subtitle = "Spin for a free code for one of my apps.",
        badge = "Limited codes",
        onClick = onClick,
    ) { ic_lottie_dice(Modifier.fillMaxSize()) }
}

@JvmStatic
@Composable
fun PromoCard(
    title: String,
    subtitle: String,
    badge: String?,
    onClick: () -> Unit,
    icon : @Composable () -> Unit,
) {
    // One shape serves both clip and border, so the outline follows the clipped corners.
    val shape = RoundedCornerShape(6.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(148.dp)
            .clip(shape)
            .background(Colors.cardBackground)
            .border(1.dp, Colors.border, shape)
            .clickable(onClick = onClick)
    ) {
        // Icon area on the right, text block on the left
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .fillMaxHeight()
                .width(140.dp),
            contentAlignment = Alignment.Center,
        ) {
            icon()
        }
        // The 140dp end padding equals the icon area's width, so the text column stays clear of
        // the icon on the right.
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 18.dp, end = 140.dp)
            ,
        ) {
            Text(
                text = title,
                color = Colors.textPrimary,
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = subtitle,
                color = Colors.textPrimary.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                ),
            )
            // The spacer exists only with a badge, so a card without one has no trailing gap under
            // the subtitle.
            if (badge != null){
                Spacer(Modifier.height(10.dp))
                // RoundedCornerShape(50) rounds each corner by 50 percent of the smaller side,
                // giving a pill; padding after background keeps the tinted fill around the text.
                Text(
                    text = badge,
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(Colors.accent.copy(alpha = 0.14f))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    color = Colors.accent,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = Colors.labelFont,
                )
            }

        }
    }
}
}
