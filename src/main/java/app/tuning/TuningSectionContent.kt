/*
 * Renders one section of the tuning screen from the shared TuningConfig state and writes each user
 * change back by copying the config with one field replaced. The style and position sections show
 * their enum entries as an option column. Both the checked index and the picked value follow each
 * enum's entries order. The offset section drives veilOffsetDp with a stepped slider. Each section
 * ends with a muted detail text at 62% surface alpha.
 */
package app.tuning

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.prefs.AlignPosition
import app.prefs.TuningConfig
import app.prefs.VeilStyle
import kotlin.math.roundToInt
import com.norlatro.shadetype.R

/**
 * The section bodies of the tuning screen: style (0), offset (1) and position (any other [kind]).
 */
internal class TuningSectionContent(
    private val state: MutableState<TuningConfig>,
    private val kind: Int,
) {
    /**
     * kind is a constructor val, so one instance always renders the same section.
     */
    @Composable
    operator fun invoke(): Unit = when (kind) {
        0 -> styleSection(state)
        1 -> offsetSection(state)
        else -> positionSection(state)
    }

    @Composable
    private fun styleSection(state: MutableState<TuningConfig>) {
        val styles = VeilStyle.entries
        OptionColumn(
            titles = styles.map { stringResource(
                when (it) {
                    VeilStyle.INK -> R.string.style_ink
                    VeilStyle.SLATE -> R.string.style_slate
                    VeilStyle.WARM -> R.string.style_warm
                    VeilStyle.PURE -> R.string.style_pure
                },
            ) },
            selected = VeilStyle.entries.indexOf(state.value.veilStyle),
            onSelect = remember<(Int) -> Unit> { { state.value = state.value.copy(veilStyle = styles[it]) } },
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.tuning_free_yours),
            color = AppTheme.surfaceColor.copy(alpha = 0.62f),
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    @Composable
    private fun offsetSection(state: MutableState<TuningConfig>) {
        // The range 0..120 with 14 steps gives 16 stops 8 dp apart (120/15), and roundToInt turns
        // a snapped value such as 48.0 into 48 before storing.
        Slider(
            value = state.value.veilOffsetDp.toFloat(),
            onValueChange = remember<(Float) -> Unit> {
                { state.value = state.value.copy(veilOffsetDp = it.roundToInt()) }
            },
            valueRange = 0f..120f,
            steps = 14,
            colors = SliderDefaults.colors(
                thumbColor = AppTheme.backgroundColor,
                activeTrackColor = AppTheme.backgroundColor,
                activeTickColor = Color.White,
                inactiveTrackColor = AppTheme.surfaceColor.copy(alpha = 0.14f),
                inactiveTickColor = Color.White,
            ),
        )
        Text(
            text = stringResource(R.string.tuning_offset_detail),
            color = AppTheme.surfaceColor.copy(alpha = 0.62f),
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    @Composable
    private fun positionSection(state: MutableState<TuningConfig>) {
        OptionColumn(
            titles = AlignPosition.entries.map { stringResource(
                when (it) {
                    AlignPosition.START -> R.string.position_start
                    AlignPosition.CENTER -> R.string.position_center
                    AlignPosition.END -> R.string.position_end
                },
            ) },
            selected = AlignPosition.entries.indexOf(state.value.pillPosition),
            onSelect = remember<(Int) -> Unit> { { state.value = state.value.copy(pillPosition = AlignPosition.entries[it], pillX = null, pillY = null) } },
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.tuning_position_detail),
            color = AppTheme.surfaceColor.copy(alpha = 0.62f),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
