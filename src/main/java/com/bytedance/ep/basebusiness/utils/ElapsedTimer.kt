/*
 * Measures milliseconds since start() on the uptime clock, which does not count deep sleep.
 */
package com.bytedance.ep.basebusiness.utils

import android.os.SystemClock

class ElapsedTimer {

    fun reset() {
        startTimeMillis = 0L
    }

    private var startTimeMillis: Long = 0

    fun start() {
        startTimeMillis = SystemClock.uptimeMillis()
    }

    fun elapsedMillis(): Long = SystemClock.uptimeMillis() - startTimeMillis
}
