package app.tuning

import app.prefs.TuningConfig
import app.prefs.TuningStore

/**
 * Settings row callbacks selected by [kind]: 0 stores a float setting,
 * 1 and 2 return the config with a flag switched on.
 */
class SettingsAction(private val kind: Int) : Function1<Any?, Any?> {

    /**
     * Any kind other than 0 or 1 takes the startOnBoot branch. A value of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                TuningStore.update(StyleTransformer(6, value as Float))
                Unit
            }
            1 -> (value as TuningConfig).copy(scheduleEnabled = true)
            else -> (value as TuningConfig).copy(startOnBoot = true)
        }
    }
}
