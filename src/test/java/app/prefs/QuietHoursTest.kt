/*
 * Checks isWithinSchedule against a fixed local time of about 02:00, with the day-of-week numbers
 * for today and yesterday taken after the zone change. The cases cover a window on a selected day,
 * a window past midnight that counts for its start day, equal start and end meaning the whole day,
 * an empty day set, and a disabled schedule.
 */
package app.prefs

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.TimeZone

/** isWithinSchedule reads the local clock, so the default zone is set to make it about 02:00 now. */
class QuietHoursTest {
    private val saved = TimeZone.getDefault()
    private var today = 0
    private var yesterday = 0

    @Before
    fun twoInTheMorning() {
        // Zone offsets are whole minutes, so the local time lands in 02:00:00..02:00:59.
        val utcMinutes = Math.floorMod(System.currentTimeMillis() / 60_000, 1_440L).toInt()
        // Example: at 14:30 UTC utcMinutes is 870, giving (120 − 870) × 60 = −45000 s. That is at
        // or below −43200, so 86400 is added, giving +41400 s (+11:30), where local time is 02:00.
        var offset = (2 * 60 - utcMinutes) * 60
        if (offset > 43_200) offset -= 86_400
        if (offset <= -43_200) offset += 86_400
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset)))
        today = LocalDate.now().dayOfWeek.value
        yesterday = LocalDate.now().minusDays(1).dayOfWeek.value
    }

    @After
    fun restore() = TimeZone.setDefault(saved)

    private fun on(start: Int, end: Int, vararg days: Int) =
        isWithinSchedule(TuningConfig(scheduleEnabled = true, scheduleStartMinutes = start, scheduleEndMinutes = end, scheduleDays = days.toSet()))

    @Test
    fun windowAppliesOnlyOnSelectedDays() {
        assertTrue(on(60, 180, today))
        assertFalse(on(60, 180, *(1..7).filter { it != today }.toIntArray()))
        assertFalse(on(180, 240, today))
    }

    @Test
    fun windowPastMidnightBelongsToTheDayItStarted() {
        // The window from 22:00 to 06:00 started yesterday, so at 02:00 it applies only when
        // yesterday is among the selected days.
        assertTrue(on(1320, 360, yesterday))
        assertFalse(on(1320, 360, today))
    }

    @Test
    fun equalStartAndEndIsTheWholeDay() {
        // Equal start and end cover all 24 hours, but still only on a selected day.
        assertTrue(on(600, 600, today))
        assertFalse(on(600, 600, yesterday))
    }

    @Test
    fun noDaysNeverAppliesAndAnOffScheduleNeverRestricts() {
        assertFalse(on(0, 0))
        assertTrue(isWithinSchedule(TuningConfig(scheduleEnabled = false, scheduleDays = emptySet())))
    }
}
