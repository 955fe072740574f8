package com.edu.classroom.rtc.api.listener

/**
 * Told once the RTC manager has set its engine up for the room: the rooms joined and the roles
 * set.
 */
fun interface RtcInitListener {
    fun onRtcInitialized()
}
