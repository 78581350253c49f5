package app.bytes

import java.io.EOFException
import u9.d_2

val hexDigits = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Reads the bytes before the line feed at index [newline], dropping a preceding carriage return,
 * and consumes the line terminator.
 */
@Throws(EOFException::class)
fun readLine(source: d_2, newline: Long): String {
    // A line feed at index 0 has nothing before it, so the carriage return check is skipped.
    if (newline > 0 && source.d(newline - 1) == '\r'.code.toByte()) {
        val line = source.i(newline - 1L, Charsets.UTF_8)
        // Two bytes are consumed here: the carriage return and the line feed.
        source.j(2L)
        return line
    }
    val line = source.i(newline, Charsets.UTF_8)
    source.j(1L)
    return line
}
