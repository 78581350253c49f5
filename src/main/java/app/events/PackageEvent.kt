package app.events

import app.prefs.TuningConfig

/**
 * Per-package list edit chosen by [kind]: 1 ("never here") and 4 (skip after unlock) add the
 * package to the skipped list, 2 toggles it among the screen-veil apps, 3 (auto-veil after
 * unlock) adds it to the auto-veil list.
 */
class PackageEvent(private val pkg: String, private val kind: Int) : (TuningConfig) -> TuningConfig {
    override fun invoke(config: TuningConfig): TuningConfig = when (kind) {
        2 -> config.copy(
            screenVeilApps = if (pkg in config.screenVeilApps) config.screenVeilApps - pkg else config.screenVeilApps + pkg,
        )
        3 -> config.copy(autoVeil = config.autoVeil + pkg)
        else -> config.copy(skipped = config.skipped + pkg)
    }
}
