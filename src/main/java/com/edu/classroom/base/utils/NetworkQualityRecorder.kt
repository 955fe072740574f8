package com.edu.classroom.base.utils

/**
 * The latest network quality the RTC engine reported for this device: uplink (tx) and downlink
 * (rx), 0 unknown, then 1 excellent to 6 down.
 */
object NetworkQualityRecorder {
    @Volatile
    var txQuality = 0
        private set

    @Volatile
    var rxQuality = 0
        private set

    fun updateTxQuality(quality: Int) {
        txQuality = quality
    }

    fun updateRxQuality(quality: Int) {
        rxQuality = quality
    }
}
