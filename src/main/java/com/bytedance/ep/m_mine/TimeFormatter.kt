/*
 * Converts timestamps in seconds, and pairs of dates, into display strings for a Chinese-language
 * UI. Each method first calls PatchProxy with its own id and returns the proxied string when
 * isSupported is true. Otherwise it formats the value locally. The methods share no state beyond
 * changeQuickRedirect.
 */
package com.bytedance.ep.m_mine

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeFormatter {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 传入一个时间戳，将其转换成YYYY-MM-DD HH：MM：SS的格式
     * @param times 传入时间戳，单位是秒
     * @return 返回转换后的年月日分时秒字符串
     */
    fun formatTimestamp(times: Long): String {
        val proxyResult = PatchProxy.proxy(arrayOf(times), this, changeQuickRedirect, false, 14296)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // A new SimpleDateFormat is built on every call and uses the device's default locale and
        // time zone, so the same timestamp can render differently on different devices.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        //将时间戳从秒数换成毫秒数
        return dateFormat.format(times * 1000)
    }

    /**
     * 传入目标的时间戳，返回目标时间戳和当前时间戳之间的差值，并将该差值转换成X天Y时Z分、X时Y分、X分Y秒或X秒的格式
     * @param targetTimestamp 传入的时间戳，单位是秒
     * @return 目标时间戳与当前时间戳时差的字符串，目标时间已过或时差为0时返回空字符串
     */
    fun formatCountdown(targetTimestamp: Long): String {
        val proxyResult = PatchProxy.proxy(
            arrayOf(targetTimestamp),
            this,
            changeQuickRedirect,
            false,
            14295
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // A target already in the past returns an empty string before any arithmetic, so every
        // component computed below is non-negative.
        if (System.currentTimeMillis() > targetTimestamp * 1000) {
            return ""
        }
        val timeDiff = (targetTimestamp * 1000 - System.currentTimeMillis())
        // Each unit subtracts the larger units already counted. For example, a timeDiff of
        // 90061000 ms gives day 1, hour 1, minute 1 and second 1, which is returned as 1天1时1分.
        val day = timeDiff / (1000 * 60 * 60 * 24)
        val hour = timeDiff / (1000 * 60 * 60) - 24 * day
        val minute = timeDiff / (1000 * 60) - day * 24 * 60 - hour * 60
        val second = timeDiff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60
        // Only the largest nonzero unit and the ones below it in its format are shown, so seconds
        // appear only when less than an hour remains. A gap under one second returns an empty
        // string.
        if (day != 0L) {
            return "${day}天${hour}时${minute}分"
        }
        if (hour != 0L) {
            return "${hour}时${minute}分"
        }
        if (minute != 0L) {
            return "${minute}分${second}秒"
        }
        if (second != 0L) {
            return "${second}秒"
        }
        return ""
    }

    /**
     * 根据两个时间返回日期范围
     * 会自动判断，如果是同一年，显示成‘X月X日~X月X日’，如果跨年，显示成XX年X月X日~XX年X月X日
     */
    fun formatDateRange(startDate: Date, endDate: Date): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(startDate, endDate), this, changeQuickRedirect, false, 14297)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        val startCalendar = Calendar.getInstance()
        startCalendar.time = startDate

        val endCalendar = Calendar.getInstance()
        endCalendar.time = endDate

        // Calendar months are zero-based, hence the +1. Only the years are compared, so March 1 to
        // March 5 of the same year renders as 3月1日~3月5日.
        val startYear = startCalendar.get(Calendar.YEAR)
        val startMonth = startCalendar.get(Calendar.MONTH) + 1
        val startDay = startCalendar.get(Calendar.DAY_OF_MONTH)

        val endYear = endCalendar.get(Calendar.YEAR)
        val endMonth = endCalendar.get(Calendar.MONTH) + 1
        val endDay = endCalendar.get(Calendar.DAY_OF_MONTH)

        // 判断是否是同一年
        return if (startYear == endYear) {
            // 同一年，以月日的方式显示
            "$startMonth" + "月" + "$startDay" + "日~" + "$endMonth" + "月" + "$endDay" + "日"
        } else {
            // 跨年，以年月日的方式显示
            "$startYear" + "年" + "$startMonth" + "月" + "$startDay" + "日~" + "$endYear" + "年" + "$endMonth" + "月" + "$endDay" + "日"
        }
    }

}
