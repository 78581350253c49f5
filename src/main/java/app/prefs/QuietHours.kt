/*
 * Decides whether the current local time falls inside the configured schedule, returning true
 * whenever scheduling is off.
 */
package app.prefs

import java.time.LocalDateTime

/**
 * The values match DayOfWeek.value, Monday 1 to Sunday 7.
 */
val allDays = (1..7).toList()

/**
 * An equal start and end counts as the whole day on the selected days.
 */
fun isWithinSchedule(config: TuningConfig): Boolean {
    val now = LocalDateTime.now()
    val days = config.scheduleDays
    
    if (!config.scheduleEnabled) return true
    if (days.isEmpty()) return false

    val currentMinutes = now.hour * 60 + now.minute
    val start = config.scheduleStartMinutes
    val end = config.scheduleEndMinutes
    val todayVal = now.dayOfWeek.value
    
    if (start == end) {
        return days.contains(todayVal)
    }

    return if (start < end) {
        days.contains(todayVal) && currentMinutes >= start && currentMinutes < end
    } else {
        // Overnight window: start 1320 and end 360 at 01:00 on a Tuesday match if Monday is
        // selected.
        val yesterdayVal = now.minusDays(1).dayOfWeek.value
        (days.contains(todayVal) && currentMinutes >= start) ||
        (days.contains(yesterdayVal) && currentMinutes < end)
    }
}
