/*
 * Checks parsing and printing of date text, day-level comparison of calendars, and printing
 * durations as hours, minutes and seconds.
 */
package com.pelnevik.building.common.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

/** Dates sent to and shown from the API go through these conversions. */
class TimeFormatUtilsTest {

    @Test
    fun dateTextRoundTripsAndBadTextIsZero() {
        val time = TimeFormatUtils.convertTime("2024-02-29", TimeFormatUtils.DATE_FORMAT_DATE)
        assertEquals("2024-02-29", TimeFormatUtils.getTime(time, TimeFormatUtils.DATE_FORMAT_DATE))
        // getMonth gives 2 for February, one more than Calendar's zero-based month.
        assertEquals(2, TimeFormatUtils.getMonth(time))
        // Text that does not match the pattern converts to 0, and so does null.
        assertEquals(0L, TimeFormatUtils.convertTime("29/02/2024", TimeFormatUtils.DATE_FORMAT_DATE))
        assertEquals(0L, TimeFormatUtils.convertTime(null, TimeFormatUtils.DATE_FORMAT_DATE))
    }

    @Test
    fun compareToDayIgnoresTimeOfDay() {
        // Calendar months are zero-based, so 4 is May; seconds are zeroed but milliseconds keep
        // their current value.
        fun cal(y: Int, m: Int, d: Int, h: Int) = Calendar.getInstance().apply { set(y, m, d, h, 0, 0) }
        assertEquals(0, TimeFormatUtils.compareToDay(cal(2024, 4, 1, 23), cal(2024, 4, 1, 1)))
        assertEquals(-1, TimeFormatUtils.compareToDay(cal(2024, 4, 1, 23), cal(2024, 4, 2, 1)))
        assertEquals(1, TimeFormatUtils.compareToDay(cal(2024, 4, 3, 0), cal(2024, 4, 2, 23)))
        // The year decides first: January 2025 is after June 2024, even though its month index is
        // lower.
        assertEquals(1, TimeFormatUtils.compareToDay(cal(2025, 0, 5, 0), cal(2024, 5, 1, 0)))
        assertEquals(false, TimeFormatUtils.isSameDay(cal(2025, 0, 10, 0), cal(2024, 0, 10, 0)))
    }

    @Test
    fun durationsPrintAsClockTime() {
        // 3,661,000 ms is 1 h, 1 min and 1 s; negative input prints as zero.
        assertEquals("01:01:01", TimeFormatUtils.parseTimeToString(3_661_000))
        assertEquals("00:00:00", TimeFormatUtils.parseTimeToString(-5))
    }
}
