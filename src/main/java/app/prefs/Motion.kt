package app.prefs

/** Speed of the veil animations; the motion settings list every entry in this order. */
enum class Motion { SLOW, NORMAL, FAST, INSTANT }
