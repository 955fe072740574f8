/*
 * Gives the elapsed playback time as NTP now minus a start timestamp, with one instance per
 * classroom shared by the controller and the teacher sync.
 */
package com.edu.classroom.airecord.state

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.ntp.NtpClock
import javax.inject.Inject

@ClassroomScope
class PlaybackClock @Inject constructor() {
    private var startTimestamp: Long? = null

    fun setStartTimestamp(timestamp: Long) {
        startTimestamp = timestamp
    }

    /**
     * This returns 0 before a start is set. With a start of 1,000,000 and a now of 1,003,500 it
     * returns 3,500. A start later than now gives a negative result.
     */
    fun getElapsedTime(): Long {
        val now = NtpClock.now()
        val startTime = startTimestamp
        if (startTime == null) {
            return 0L
        }
        return now - startTime
    }
}
