package app.prefs

/** Outline of the floating pill. */
enum class PillShape { Soft }
