@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE") // okio keeps SegmentedByteString internal

package app.bytes

import okio.SegmentedByteString

val hexChars = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
)

/**
 * Binary search over the cumulative segment offsets for the segment that holds byte [pos].
 */
fun findSegment(segmented: SegmentedByteString, pos: Int): Int {
    val offsets = segmented.directory
    // With offsets 3, 7, 10 and pos 5, the search for 6 ends on index 1.
    val rangeEnd = pos + 1
    var end = segmented.segments.size - 1
    var start = 0
    var mid = 0

    while (true) {
        if (start > end) {
            mid = -start - 1
            break
        }
        mid = (start + end) ushr 1
        val current = offsets[mid]
        when {
            current < rangeEnd -> start = mid + 1
            current > rangeEnd -> end = mid - 1
            else -> break
        }
    }

    // When there is no exact match, inv() of -start-1 gives start.
    return if (mid >= 0) mid else mid.inv()
}
