package com.alvabex.feature.projectscreen.adapter.controller

import android.os.SystemClock

/**
 * How device searches went, for the reports: the number of scans started, and how many ms the
 * last scan that found devices took (-1 before any did).
 */
object DeviceSearchStats {
    private var searchTimes = 0
    private var startTime = 0L
    private var successTime = -1L

    fun onSearchStart() {
        searchTimes++
        startTime = SystemClock.elapsedRealtime()
    }

    fun onDevicesFound() {
        if (startTime > 0) {
            successTime = SystemClock.elapsedRealtime() - startTime
            startTime = 0
        }
    }

    fun getSearchTimes(): Int = searchTimes

    fun getSuccessTime(): Long = successTime
}
