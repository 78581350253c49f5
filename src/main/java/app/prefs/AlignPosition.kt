package app.prefs

/** Preset horizontal place of the pill along the keyboard edge. */
enum class AlignPosition { START, CENTER, END }
