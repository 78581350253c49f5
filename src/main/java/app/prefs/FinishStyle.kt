package app.prefs

/** How the pill is tinted. */
enum class FinishStyle { Fill }
