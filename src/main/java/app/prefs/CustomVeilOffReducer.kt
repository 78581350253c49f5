package app.prefs

/** Settings reducer run after the custom veil photo is deleted (kind 1): the photo veil is turned off. */
class CustomVeilOffReducer(private val kind: Int) : (TuningConfig) -> TuningConfig {
    override fun invoke(config: TuningConfig): TuningConfig = config.copy(useCustomVeil = false)
}
