/*
 * Logs enter_room and exit_room events to the timeline logger, each carrying the NTP-based time in
 * milliseconds under the key time.
 */
package com.edu.classroom.rtc.api

import android.os.Bundle
import com.edu.classroom.base.log.EduLogger
import com.edu.classroom.base.ntp.NtpClock

object TimelineLogger : EduLogger("timeline") {

    fun enterRoom() {
        info("enter_room", Bundle().apply {
            putLong("time", NtpClock.currentTimeMillis())
        })

    }

    fun exitRoom() {
        info("exit_room", Bundle().apply {
            putLong("time", NtpClock.currentTimeMillis())
        })
    }
}
