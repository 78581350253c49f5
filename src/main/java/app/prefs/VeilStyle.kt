package app.prefs

/** Colour style of the keyboard veil; the look settings list every entry in this order. */
enum class VeilStyle { INK, SLATE, WARM, PURE }
