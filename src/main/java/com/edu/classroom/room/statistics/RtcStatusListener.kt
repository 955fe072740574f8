package com.edu.classroom.room.statistics

import edu.drariza.room.RTCStatus

/**
 * Adds its RTC rooms' status (role, what is pushed) to a room data upload.
 */
interface RtcStatusListener {
    fun onRtcStatus(rtcStatus: MutableList<RTCStatus>)
}
