package app.tuning

import app.prefs.AlignPosition
import app.prefs.FinishStyle
import app.prefs.PillShape
import app.prefs.TuningConfig
import app.prefs.VeilStyle

/*
 * Pure reducer: f(state) -> state for one settings change, chosen by [kind] and applied with [index].
 */
internal class StateReducer(
    private val index: Int,
    private val kind: Int,
) : (TuningConfig) -> TuningConfig {

    /**
     * For kinds 0 to 3 the index goes straight into an entries list, so an out-of-range value
     * throws. Any kind above 5 or below 0 sets scheduleEndMinutes.
     */
    override fun invoke(config: TuningConfig): TuningConfig = when (kind) {
        0 -> config.copy(pillShape = PillShape.entries[index])
        1 -> config.copy(pillFinish = FinishStyle.entries[index])
        2 -> config.copy(veilStyle = VeilStyle.entries[index])
        // Picking a preset position also clears any custom offsets.
        3 -> config.copy(
            pillPosition = AlignPosition.entries[index],
            pillX = null,
            pillY = null,
        )
        // Toggle: adding an id that is already present removes it instead.
        4 -> config.copy(scheduleDays = config.scheduleDays.toMutableSet().let { ids ->
            if (!ids.add(index)) ids.remove(index)
            // toMutableSet returns a new set, so the input config's set is left unchanged.
            ids
        })
        5 -> config.copy(scheduleStartMinutes = index)
        else -> config.copy(scheduleEndMinutes = index)
    }
}
