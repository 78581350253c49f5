/*
 * Pairs a package name with a display label; packageName is a plain JVM field.
 */
package app.tuning

data class AppEntry(@JvmField val packageName: String, val label: String)
