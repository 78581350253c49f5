/*
 * Tests two helpers over okio types. readLine reads up to a given newline index and drops a "\r\n"
 * or "\n" ending. findSegment maps a byte index in a SegmentedByteString to the segment holding
 * it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // okio keeps SegmentedByteString internal

package app.bytes

import okio.Buffer
import okio.SegmentedByteString
import org.junit.Assert.assertEquals
import org.junit.Test

class BytesTest {
    @Test
    fun readLineDropsCrLfAndLf() {
        val buffer = Buffer().writeUtf8("ab\r\ncd\nx")
        assertEquals("ab", readLine(buffer, buffer.indexOf('\n'.code.toByte())))
        assertEquals("cd", readLine(buffer, buffer.indexOf('\n'.code.toByte())))
        assertEquals("x", buffer.readUtf8())
    }

    @Test
    fun findSegmentPicksTheSegmentHoldingTheByte() {
        // 20000 bytes fill segments of 8192, 8192 and 3616 bytes.
        val bytes = Buffer().write(ByteArray(20000)).snapshot() as SegmentedByteString
        // Each pair is the first and last index of one segment, so an off-by-one at either
        // boundary shifts a result.
        assertEquals(listOf(0, 0, 1, 1, 2, 2), listOf(0, 8191, 8192, 16383, 16384, 19999).map { findSegment(bytes, it) })
    }
}
