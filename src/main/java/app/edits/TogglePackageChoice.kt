package app.edits

import app.prefs.TuningConfig
import app.tuning.PackageChoiceMode

/** A pick in the app list (kind 3): toggles [pkg] in the auto-veil or the skipped list, as [mode] says. */
class TogglePackageChoice(private val kind: Int, private val mode: PackageChoiceMode, private val pkg: String) :
    (TuningConfig) -> TuningConfig {
    override fun invoke(config: TuningConfig): TuningConfig = when (mode) {
        PackageChoiceMode.AutoVeil -> config.copy(
            autoVeil = if (pkg in config.autoVeil) config.autoVeil - pkg else config.autoVeil + pkg,
        )
        PackageChoiceMode.Skip -> config.copy(
            skipped = if (pkg in config.skipped) config.skipped - pkg else config.skipped + pkg,
        )
    }
}
