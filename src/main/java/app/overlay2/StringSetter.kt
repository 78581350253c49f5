/*
 * Writes a string into a Compose MutableState. Both type branches do the same thing, and a null or
 * non-String value fails the cast.
 */
package app.overlay2

import androidx.compose.runtime.MutableState

internal class StringSetter(private val target: MutableState<String?>, private val type: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) = when (type) {
        0 -> { target.value = value as String; Unit }
        else -> { target.value = value as String; Unit }
    }
}
