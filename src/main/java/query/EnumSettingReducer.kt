package query

import app.prefs.AccentColor
import app.prefs.Decoy
import app.prefs.Motion
import app.prefs.TuningConfig

/** Settings reducer that stores one picked enum value: kind 4 the pill accent, 7 the decoy, 8 the motion. */
class EnumSettingReducer(private val value: Any?, private val kind: Int) : (TuningConfig) -> TuningConfig {
    override fun invoke(config: TuningConfig): TuningConfig = when (kind) {
        4 -> config.copy(pillAccent = value as AccentColor)
        7 -> config.copy(decoy = value as Decoy)
        else -> config.copy(motion = value as Motion)
    }
}
