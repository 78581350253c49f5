package app.prefs

/** Accent colour of the pill icon. */
enum class AccentColor { Amber }
