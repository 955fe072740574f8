/*
 * A singleton logger under the "room" tag that times room entry and background stays with NTP
 * time. logEnterRoomBegin sets the start time that logEnterRoomEnd and logExitRoom both measure
 * from. logEnterBackground sets the time that logEnterForeground measures from and then clears.
 */
package com.edu.classroom.room

import android.os.Bundle
import com.edu.classroom.base.log.EduLogger
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.utils.ErrorCodes

object RoomLogger : EduLogger("room") {

    private var enterRoomTime: Long = 0
    private var enterBackgroundTime: Long = 0
    var source = ""
        private set

    fun logEnterRoomBegin() {
        val bundle = Bundle()
        bundle.putString("source", source)
        info("enter_room_begin", bundle)
        // Stamped after the begin event is logged. The end log never clears it, so the exit log
        // also measures from here.
        enterRoomTime = NtpClock.now()
    }

    fun logExitRoom() {
        info("exit_room", Bundle().also {
            it.putLong("duration", NtpClock.now() - enterRoomTime)
        })
        // Within this object, source is only ever cleared.
        source = ""
    }

    fun logEnterBackground() {
        SdkMonitor.markBackground()
        enterBackgroundTime = NtpClock.now()
        info("enter_background", Bundle())
    }

    fun logEnterForeground() {
        // Zero means no background stamp is pending, so a foreground call with no earlier
        // background call, or a repeated one, logs nothing.
        if (enterBackgroundTime == 0L) return
        SdkMonitor.markForeground()
        info("enter_foreground", Bundle().also {
            it.putLong("duration", NtpClock.now() - enterBackgroundTime)
        })
        enterBackgroundTime = 0L
    }

    fun logEnterRoomEnd(e: Throwable? = null) {
        val extras = Bundle()
        if (e == null) {
            extras.putInt("status", 0)
        } else {
            val errCode: Int
            // A server error logs status -1001 with the server errNo; any other throwable logs
            // -1002 with a code from ErrorCodes.
            if (e is ApiServerException) {
                extras.putInt("status", -1001)
                errCode = e.errNo
            } else {
                extras.putInt("status", -1002)
                errCode = ErrorCodes.toErrorCode(e, null)
            }
            extras.putInt("errcode", errCode)
        }
        extras.putLong("duration", NtpClock.now() - enterRoomTime)
        info("enter_room_end", extras)
    }
}
