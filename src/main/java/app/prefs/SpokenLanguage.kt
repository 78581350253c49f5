/*
 * Holds a language tag with its native name and optional region label.
 */
package app.prefs

data class SpokenLanguage(val tag: String, val endonym: String, val region: String?)
