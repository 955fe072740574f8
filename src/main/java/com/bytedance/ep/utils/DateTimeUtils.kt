/*
 * Date and time helpers that use the device's default calendar and time zone. They compare days
 * and weeks against now, format millisecond durations as clock strings and format timestamps with
 * short date patterns. isToday and the timestamp and Date forms of isSameDay all end in the
 * Calendar form, which compares year, month and day of month. Durations are cut down to whole
 * seconds. monthDayTimeFormat is one shared formatter instance, while the other two patterns build
 * a new formatter on each call.
 */
package com.bytedance.ep.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

object DateTimeUtils {
    fun isToday(time: Long): Boolean {
        val now = Calendar.getInstance()
        // Both calendars read in the default time zone, so "today" follows the device's local
        // midnight.
        val date = Calendar.getInstance().apply { timeInMillis = time }
        return isSameDay(now, date)
    }

    fun isInSameWeek(createTime: Long): Boolean {
        // A time of 0 is treated as unset and never counts as this week.
        return if (createTime == 0L) {
            false
        } else {
            isSameWeek(toDate(createTime))
        }
    }


    fun getCurrentTimeSeconds(): Long {
        // Whole seconds since the epoch, with any remaining milliseconds dropped.
        return Calendar.getInstance().timeInMillis / 1000
    }

    fun toDate(createTime: Long): Date {
        return Date(createTime)
    }



    fun isSameWeek(createTime: Date?): Boolean {
        // A null date never counts as this week.
        if (createTime == null) return false

        val today = Calendar.getInstance()
        val cd = Calendar.getInstance()

        today.time = Date()
        cd.time = createTime

        // The week number must match today's and the dates lie under eight days apart (a week
        // plus a daylight-saving hour); the year is not compared, as a week can span New Year.
        if (today.get(Calendar.WEEK_OF_YEAR) != cd.get(Calendar.WEEK_OF_YEAR) ||
            Math.abs(today.timeInMillis - cd.timeInMillis) >= 8 * 24 * 60 * 60 * 1000L) {
            return false
        }

        return true
    }

    @JvmStatic
    fun formatDuration(time: Int): String = formatDuration(time.toLong())

    @JvmStatic
    fun formatDuration(time: Long): String {
        // Worked example: 3725000 ms gives 3725 s, seconds 5, 62 total minutes, hours 1 and
        // minutes 2, so "01:02:05". 65000 ms has hours 0 and gives "01:05". Hours are not wrapped
        // at 24.
        val totalSeconds = time / 1000
        val seconds = totalSeconds % 60
        val totalMinutes = totalSeconds / 60
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        return if (0L == hours) {
            String.format(Locale.CHINA, "%02d:%02d", minutes, seconds)
        } else {
            String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
        }
    }

    @JvmStatic
    fun formatDurationHms(time: Long): String {
        // The same split as formatDuration, but hours are always shown, so 65000 ms gives
        // "00:01:05".
        val totalSeconds = time / 1000
        val seconds = totalSeconds % 60
        val totalMinutes = totalSeconds / 60
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * Every formatMonthDayTime call reuses this single instance; output looks like month.day
     * followed by 24-hour time.
     */
    private val monthDayTimeFormat = SimpleDateFormat("MM.dd HH:mm")

    fun formatMonthDayTime(time: Long): String {
        return monthDayTimeFormat.format(Date(time))
    }

    fun formatHourMinute(time: Long): String {
        return SimpleDateFormat("HH:mm").format(Date(time))
    }

    fun formatYearMonthDay(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd").format(Date(time))
    }

    fun isSameDay(time1: Long, time2: Long): Boolean {
        // Both timestamps are read in the default time zone before the day fields are compared.
        return isSameDay(toDate(time1), toDate(time2))
    }

    fun isSameDay(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val cal2 = Calendar.getInstance()
        cal2.time = date2
        return isSameDay(cal1, cal2)
    }

    fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        // Time of day is ignored. Each calendar is compared by its own local fields, so equal
        // instants in different zones can differ.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
    }
}

/** [DateTimeUtils.formatDuration] of a time in ms, as the toolbars call it. */
fun Long.formatDuration(): String = DateTimeUtils.formatDuration(this)
