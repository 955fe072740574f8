/*
 * Measures uptime milliseconds since updateStartTime; reset sets the start to zero, so a read
 * after reset returns the full uptime.
 */
package com.bytedance.ep.m_feed.utils

import android.os.SystemClock
import java.io.Serializable

class RecommendStayTimeRecorder : Serializable {
    private var startTime = 0L

    fun getStayTime(): Long {
        // Uptime stops during deep sleep, so that time is not counted in the stay.
        return SystemClock.uptimeMillis() - startTime
    }

    fun updateStartTime() {
        startTime = SystemClock.uptimeMillis()
    }

    fun reset() {
        startTime = 0L
    }
}
