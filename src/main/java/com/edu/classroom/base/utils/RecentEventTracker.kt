/*
 * Records the latest values A and B with elapsedRealtime timestamps. isRecentA and isRecentB stay
 * true for 10 s after the matching setter.
 */
package com.edu.classroom.base.utils

import android.os.SystemClock

object RecentEventTracker {

    /**
     * Starts at -1, so before any set the difference is uptime + 1 ms, which is under 10000 only
     * in the first 10 s after boot.
     */
    private var lastTimeA = -1L
    private var lastTimeB = -1L
    private var lastThreadTime = -1L

    var lastValueA: Int = 0
        private set
    var lastValueB: Int = 0
        private set
    var lastStateCode: Int = -1
        private set

    val isRecentA: Boolean
        get() = SystemClock.elapsedRealtime() - lastTimeA < 10000

    val isRecentB: Boolean
        get() = SystemClock.elapsedRealtime() - lastTimeB < 10000

    /**
     * Uses the current thread's CPU time, so the 15000 window counts only the time this thread
     * ran.
     */
    val isRecentThread: Boolean
        get() = lastThreadTime >= 0 &&
            android.os.SystemClock.currentThreadTimeMillis() - lastThreadTime < 15000

    fun setValueA(value: Int) {
        lastValueA = value
        lastTimeA = SystemClock.elapsedRealtime()
    }

    fun setValueB(value: Int) {
        lastValueB = value
        lastTimeB = SystemClock.elapsedRealtime()
    }
}
