package app.prefs

/** What the veil pretends to be; None shows the plain veil. */
enum class Decoy { None }
