package app.tuning

/** Which app list a picker edits (also which picker dialog is open). */
enum class PackageChoiceMode { AutoVeil, Skip }
