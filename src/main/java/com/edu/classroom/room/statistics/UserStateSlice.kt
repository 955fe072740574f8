package com.edu.classroom.room.statistics

import com.edu.classroom.base.ntp.NtpClock

/**
 * One stretch of the video that the user watched: the position it started at and the latest one
 * (its state), and the NTP times of its start and of its latest position.
 */
class UserStateSlice(private val videoStartTime: Int, private val ntpStartTime: Long) {
    private var state = videoStartTime
    private var ntpTime = 0L

    fun getVideoStartTime(): Int = videoStartTime

    fun getNtpStartTime(): Long = ntpStartTime

    fun getState(): Int = state

    fun setState(state: Int) {
        this.state = state
        syncNtpTime()
    }

    fun getNtpTime(): Long = ntpTime

    fun hasNtpTime(): Boolean = ntpTime > 0

    fun syncNtpTime() {
        ntpTime = NtpClock.now()
    }
}
