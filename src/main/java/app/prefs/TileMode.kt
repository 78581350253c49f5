package app.prefs

/** Quick-settings tiles; TileStateStore keys them by ordinal (Arm = 0, Screen = 1). */
enum class TileMode { Arm, Screen }
