/*
 * Shows a single-choice list for either the decoy or the motion setting, chosen by mode. The
 * highlighted row is read from settings. A tap by a premium user writes a copy of editedSettings
 * with the chosen value. For other users, a tap only sets showPaywall.
 */
package app.tuning

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.prefs.Decoy
import app.prefs.Motion
import app.prefs.TuningConfig
import com.norlatro.shadetype.R

@Composable
internal fun TuningOptionsList(
    mode: TuningMode,
    isPremium: Boolean,
    settings: State<TuningConfig>,
    editedSettings: MutableState<TuningConfig>,
    showPaywall: MutableState<Boolean>,
) {
    when (mode) {
        TuningMode.DECOY -> {
            // Labels follow Decoy.entries order, so the index OptionColumn passes back maps
            // directly to Decoy.entries[index].
            val options = Decoy.entries.map { decoy -> decoyLabel(decoy) }
            // Keyed only on isPremium. The lambda reads editedSettings.value when it runs, so copy
            // keeps any earlier edit, such as a motion choice made before this decoy tap.
            val onSelect: (Int) -> Unit = remember(isPremium) {
                { index ->
                    if (isPremium) {
                        editedSettings.value = editedSettings.value.copy(decoy = Decoy.entries[index])
                    } else {
                        showPaywall.value = true
                    }
                }
            }
            // The selected index comes from settings rather than editedSettings, so a tap does not
            // move the highlight unless settings itself changes.
            OptionColumn(options, Decoy.entries.indexOf(settings.value.decoy), onSelect)
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.tuning_decoy_detail),
                color = Colors.surface.copy(alpha = 0.62f),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        TuningMode.MOTION -> {
            // The when covers all four Motion values with no else branch, so adding a Motion entry
            // will not compile until it is given a label here.
            val options = Motion.entries.map { motion ->
                when (motion) {
                    Motion.SLOW -> stringResource(R.string.motion_slow)
                    Motion.NORMAL -> stringResource(R.string.motion_normal)
                    Motion.FAST -> stringResource(R.string.motion_fast)
                    Motion.INSTANT -> stringResource(R.string.motion_instant)
                }
            }
            val onSelect: (Int) -> Unit = remember(isPremium) {
                { index ->
                    if (isPremium) {
                        editedSettings.value = editedSettings.value.copy(motion = Motion.entries[index])
                    } else {
                        showPaywall.value = true
                    }
                }
            }
            OptionColumn(options, Motion.entries.indexOf(settings.value.motion), onSelect)
        }
    }
}
