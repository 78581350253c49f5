/*
 * Draws two dialog-style cards on the background colour. The notice card shows a title, headline,
 * intro, three bulleted points and a closing line above Continue and Not now actions. The update
 * card shows a label, title and body above Restart and Later chips. Each card only lays out text
 * and forwards taps to lambdas its caller supplies; it holds no state of its own.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norlatro.shadetype.R

/**
 * Notice card: primaryAction runs from a tap on the full-width Continue box, and secondaryAction
 * from a tap on the Not now text beneath it.
 */
@Composable
fun NoticeContent(
    primaryAction: () -> Unit,
    secondaryAction: () -> Unit,
) {
    // Clip comes before background so the fill takes the rounded 6.dp corners; padding comes last
    // so it insets the content inside that fill.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(Colors.background)
            .padding(24.dp),
    ) {
        Text(
            stringResource(R.string.notice_title),
            color = Colors.accent,
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.height(14.dp))
        Text(
            stringResource(R.string.notice_headline),
            color = Colors.surface,
            style = MaterialTheme.typography.titleLarge,
        )
        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.notice_intro),
            color = Colors.surface.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(14.dp))
        // The three point strings are drawn in order, each as a dot-and-text row with 10.dp below
        // it.
        for (line in listOf(
            stringResource(R.string.notice_point_1),
            stringResource(R.string.notice_point_2),
            stringResource(R.string.notice_point_3),
        )) {
            // The row centres vertically, but the dot's box is 11.dp tall (7.dp top padding plus
            // 4.dp), so the dot sits about 3.5.dp below the text's centre line.
            Row(
                modifier = Modifier.padding(bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Bullet dot
                Box(
                    Modifier
                        .padding(top = 7.dp)
                        .size(4.dp)
                        .clip(CircleShape)
                        .background(Colors.accent),
                )
                Spacer(Modifier.width(10.dp))
                Text(line, color = Colors.surface.copy(alpha = 0.7f), style = MaterialTheme.typography.bodyMedium)
            }
        }
        // The last bullet row already leaves 10.dp below it, so this adds 6.dp for a 16.dp gap
        // before the closing line.
        Spacer(Modifier.height(6.dp))
        Text(
            stringResource(R.string.notice_never),
            color = Colors.surface,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(20.dp))
        // Continue is a 52.dp-tall accent box; indication = null removes the ripple, so a press
        // gives no visual feedback. Each clickable remembers its own interaction source.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(Colors.accent)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = primaryAction,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                stringResource(R.string.common_continue),
                color = Colors.background,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        Spacer(Modifier.height(10.dp))
        // The 12.dp vertical padding is applied after clickable, so it lies inside the tap area
        // and makes the Not now target taller than its text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = secondaryAction,
                )
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                stringResource(R.string.common_not_now),
                color = Colors.surface.copy(alpha = 0.45f),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Update card: onRequestRestart and secondaryAction are passed to TagChip as the last argument of
 * the Restart and Later chips.
 */
@Composable
fun UpdateReadyContent(
    onRequestRestart: () -> Unit,
    secondaryAction: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(Colors.background)
            .padding(horizontal = 24.dp, vertical = 26.dp),
    ) {
        Text(
            stringResource(R.string.update_ready),
            color = Colors.accent,
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.height(14.dp))
        Text(
            stringResource(R.string.update_ready_title),
            color = Colors.surface,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            stringResource(R.string.update_ready_body),
            color = Colors.surface.copy(alpha = 0.62f),
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(22.dp))
        // Restart uses an accent fill with background-coloured text, which contrasts with the
        // Later chip's faint 8% surface fill.
        TagChip(stringResource(R.string.update_restart), Colors.accent, Colors.background, onRequestRestart)
        Spacer(Modifier.height(8.dp))
        TagChip(stringResource(R.string.common_later), Colors.surface.copy(alpha = 0.08f), Colors.surface.copy(alpha = 0.75f), secondaryAction)
    }
}
