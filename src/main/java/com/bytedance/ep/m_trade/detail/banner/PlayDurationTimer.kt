/*
 * Sums elapsed real time over start and stop pairs until reset is called.
 */
package com.bytedance.ep.m_trade.detail.banner

import android.os.SystemClock

class PlayDurationTimer {
    private var startTime: Long = 0
    private var elapsedTime: Long = 0

    fun reset() {
        startTime = 0
        elapsedTime = 0
    }

    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun stop(): Long {
        // Calling stop without a matching start returns 0, not the running total.
        if (startTime <= 0) return 0L

        // Example: a 2000 ms run followed by a 1000 ms run returns 2000, then 3000.
        elapsedTime += SystemClock.elapsedRealtime() - startTime
        val total = elapsedTime
        startTime = 0
        return total
    }
}
