/*
 * Tracks a gesture timeline as an overall start span plus recorded segments, and reads the offset
 * and duration of the latest segment and the duration of the whole span.
 */
package com.edu.classroom.gesture.model

import com.edu.classroom.base.ntp.NtpClock

class GestureTimeline constructor(var started: Boolean = false) {
    var position = 0
    var cycle = -1

    var startTime: TimeSpan? = null
    var segments: MutableList<GestureSegment>? = null
    var active = false
    var finished = false
    var paused = false
    var looping = false

    /**
     * Gives the last segment's offset from the overall start, or Int.MAX_VALUE when either is
     * missing; a non-null but empty list makes last() throw.
     */
    fun getLastSegmentOffset(): Int {
        val segment = segments?.last()
        val startTimeSpan = startTime
        return if (segment != null && startTimeSpan != null) {
            (segment.startTime - startTimeSpan.startTime).toInt()
        } else {
            Int.MAX_VALUE
        }
    }

    /**
     * For example, a last segment from 2000 to 2600 returns 600 and is marked consumed, while no
     * segments returns 0; a segment whose end is still -1 gives a negative result.
     */
    fun consumeLastDuration(): Int {
        val segment = segments?.lastOrNull() ?: return 0
        val duration = (segment.endTime - segment.startTime).toInt()
        segment.consumed = true
        return duration
    }

    fun getCurrentDuration(): Int {
        val timeSpan = startTime ?: return 0
        // The first call on an open span pins endTime to now, so later calls return that same
        // duration; for example, a start of 1000 read at 4500 gives 3500 from then on.
        if (timeSpan.endTime == -1L) {
            timeSpan.endTime = NtpClock.now()
        }
        return (timeSpan.endTime - timeSpan.startTime).toInt()
    }
}
