/*
 * Fills three text views for a live lesson: a duration line from the start and end times, a
 * month.day date, and a weekday label. The weekday label says today or tomorrow when either
 * applies. The hideWeek path replaces the date with a fixed string and hides the weekday view.
 */
package com.bytedance.ep.m_study.new_tab.video

import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_study.R
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.DateTimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar

object DateFormatter {

    fun bindLiveTime(
        startTime: Long,
        endTime: Long,
        timeView: TextView,
        dateView: TextView,
        weekView: TextView,
        hideWeek: Boolean
    ) {
        // startTime and endTime are in seconds and are scaled to milliseconds before conversion.
        val startTimeDate = DateTimeUtils.toDate(startTime * 1000)
        val endTimeDate = DateTimeUtils.toDate(endTime * 1000)

        val startDate = Calendar.getInstance()
        startDate.time = startTimeDate
        val endDate = Calendar.getInstance()
        endDate.time = endTimeDate

        val startHour = startDate.get(Calendar.HOUR_OF_DAY)
        val startMinute = startDate.get(Calendar.MINUTE)
        var endHour = endDate.get(Calendar.HOUR_OF_DAY)
        var endMinute = endDate.get(Calendar.MINUTE)

        val simpleDateFormatTime = SimpleDateFormat("HH:mm")
        val simpleDateFormatDay = SimpleDateFormat("MM.dd")
        // Borrows an hour when the end minute is below the start minute: 9:50 to 11:20 gives -30,
        // then 20 + 10 = 30 minutes with end hour 10, so hourDiff is 1.
        var minuteDiff = endMinute - startMinute
        if (minuteDiff < 0) {
            minuteDiff = endMinute + (60 - startMinute)
            endHour -= 1
        }
        val hourDiff = endHour - startHour
        // With no full hour the hour part is left out, so 10:00-10:45 shows only 45 minutes.
        val timeString = if (hourDiff > 0) {
            "直播时长 " + simpleDateFormatTime.format(startTimeDate) + "-" +
                simpleDateFormatTime.format(endTimeDate) + "（${hourDiff}小时${minuteDiff}分钟）"
        } else {
            "直播时长 " + simpleDateFormatTime.format(startTimeDate) + "-" +
                simpleDateFormatTime.format(endTimeDate) + "（${minuteDiff}分钟）"
        }
        timeView.text = timeString
        // Returns early, so the date format and weekday logic below are skipped.
        if (hideWeek) {
            weekView.visibility = View.GONE
            val dateString = ResourceUtils.getString(R.string.hidden_week_date)
            dateView.text = dateString
            return
        }

        val dateString = simpleDateFormatDay.format(startTimeDate)
        dateView.text = dateString
        weekView.visibility = View.VISIBLE
        val currentDate = DateTimeUtils.toDate(System.currentTimeMillis())
        val currentCalendar = Calendar.getInstance()
        currentCalendar.time = currentDate
        // Both YEAR and DAY_OF_YEAR are compared for today and tomorrow.
        val currentDiff = currentCalendar.get(Calendar.DAY_OF_YEAR)
        val startDiff = startDate.get(Calendar.DAY_OF_YEAR)
        // Tomorrow is found by adding a day to a copy, so a lesson on January 1 viewed on December
        // 31 still matches through the year check.
        val tomorrowCalendar = currentCalendar.clone() as Calendar
        tomorrowCalendar.add(Calendar.DAY_OF_YEAR, 1)
        val weekString = if (startDate.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) &&
            startDiff == currentDiff
        ) {
            ResourceUtils.getString(R.string.today)
        } else if (startDate.get(Calendar.YEAR) == tomorrowCalendar.get(Calendar.YEAR) &&
            startDiff == tomorrowCalendar.get(Calendar.DAY_OF_YEAR)
        ) {
            ResourceUtils.getString(R.string.tomorrow)
        } else {
            // Any other day gets the weekday name from resources; the else branch yields an empty
            // label.
            when (startDate.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> ResourceUtils.getString(R.string.sunday)
                Calendar.MONDAY -> ResourceUtils.getString(R.string.monday)
                Calendar.TUESDAY -> ResourceUtils.getString(R.string.tuesday)
                Calendar.WEDNESDAY -> ResourceUtils.getString(R.string.wednesday)
                Calendar.THURSDAY -> ResourceUtils.getString(R.string.thursday)
                Calendar.FRIDAY -> ResourceUtils.getString(R.string.friday)
                Calendar.SATURDAY -> ResourceUtils.getString(R.string.saturday)
                else -> ""
            }
        }
        weekView.text = weekString
    }
}
