/*
 * Turns a punch card's integer finish date into epoch milliseconds in the device's default time
 * zone.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.ep.modelincentive.PunchCardDetail

import java.util.Calendar

object PunchCardUtils {

    @JvmStatic
    fun finishDateToMillis(detail: PunchCardDetail): Long {
        val finishDate = detail.finishDate
        // Zero or negative means there is no finish date, and this is reported as 0.
        if (finishDate <= 0) {
            return 0L
        }
        // The last two digits are read as the day, the two before them as the month, and the rest
        // as the year.
        val day = finishDate % 100
        val month = (finishDate % 10000) / 100
        val year = finishDate / 10000
        // Calendar months are zero-based, hence month - 1. The hour, minute and second are kept
        // from the current time, because only the date fields are set.
        return Calendar.getInstance().apply {
            set(year, month - 1, day)
        }.timeInMillis
    }
}
