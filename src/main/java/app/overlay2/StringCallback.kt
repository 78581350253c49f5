package app.overlay2

/** A callback taking the package name (the pill's "never here"). */
interface StringCallback : (Any?) -> Unit
