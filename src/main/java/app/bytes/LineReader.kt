package app.bytes

import java.io.EOFException
import okio.Buffer

val hexDigits = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Reads the bytes before the line feed at index [newline], dropping a preceding carriage return,
 * and consumes the line terminator.
 */
@Throws(EOFException::class)
fun readLine(source: Buffer, newline: Long): String {
    // A line feed at index 0 has nothing before it, so the carriage return check is skipped.
    if (newline > 0 && source[newline - 1] == '\r'.code.toByte()) {
        val line = source.readString(newline - 1L, Charsets.UTF_8)
        // Two bytes are consumed here: the carriage return and the line feed.
        source.skip(2L)
        return line
    }
    val line = source.readString(newline, Charsets.UTF_8)
    source.skip(1L)
    return line
}
