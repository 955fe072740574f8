/*
 * Checks TimeFormatter's countdown and date range strings against fixed inputs relative to now.
 */
package com.bytedance.ep.m_mine

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.GregorianCalendar

class TimeFormatterTest {

    @Test
    fun countdownShowsDaysHoursMinutesAndNothingOncePast() {
        val nowSeconds = System.currentTimeMillis() / 1000
        // One day, one hour, one minute and a little more ahead: seconds are dropped with days.
        assertEquals("1天1时1分", TimeFormatter.formatCountdown(nowSeconds + 90061 + 1))
        // A time 10 seconds in the past gives an empty string.
        assertEquals("", TimeFormatter.formatCountdown(nowSeconds - 10))
    }

    @Test
    fun dateRangeShowsYearsOnlyAcrossYears() {
        // GregorianCalendar months count from 0, so 2 is March, which shows as 3月5日.
        val start = GregorianCalendar(2024, 2, 5).time
        assertEquals("3月5日~4月9日", TimeFormatter.formatDateRange(start, GregorianCalendar(2024, 3, 9).time))
        assertEquals("2024年3月5日~2025年1月2日", TimeFormatter.formatDateRange(start, GregorianCalendar(2025, 0, 2).time))
    }
}
