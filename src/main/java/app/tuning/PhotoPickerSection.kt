/*
 * Draws a row with a choose-or-change button, plus a clear button once a photo exists, and
 * explanatory text below it. A choose tap calls onChangePhoto only when enabled is true. Otherwise
 * it raises the caller's showPaywall flag.
 */
package app.tuning

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norlatro.shadetype.R

/**
 * Buttons to choose, change or clear the wallpaper photo, followed by its explanation.
 */
@Composable
internal fun PhotoPickerSection(
    hasPhoto: Boolean,
    enabled: Boolean,
    onChangePhoto: () -> Unit,
    onClearPhoto: () -> Unit,
    showPaywall: MutableState<Boolean>,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The click lambda is remembered with enabled and onChangePhoto as keys, so it is rebuilt
        // only when one of them changes.
        TextButton(
            text = stringResource(if (hasPhoto) R.string.common_change else R.string.common_choose),
            onClick = remember(enabled, onChangePhoto) {
                {
                    // When disabled, the button is neither hidden nor greyed out; a tap sets
                    // showPaywall to true instead.
                    if (enabled) {
                        onChangePhoto()
                    } else {
                        showPaywall.value = true
                    }
                }
            },
            modifier = Modifier.weight(1f),
        )
        // Clear appears only when hasPhoto is true; both buttons then weigh 1f and split the row
        // width equally, 6.dp apart.
        if (hasPhoto) {
            AccentButton(
                text = stringResource(R.string.common_clear),
                onClick = onClearPhoto,
                modifier = Modifier.weight(1f),
            )
        }
    }
    Spacer(Modifier.height(8.dp))
    Text(
        text = stringResource(R.string.tuning_photo_detail),
        color = Colors.surface.copy(alpha = 0.62f),
        style = MaterialTheme.typography.bodyMedium,
    )
}
