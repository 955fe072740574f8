/*
 * Adapts an RtcApi to DetectionEngine: start stores the callback and sets the RTC log level, and
 * stop resets the RTC manager.
 */
package com.edu.classroom.gesture

import com.edu.classroom.rtc.api.RtcApi

class RtcDetectionEngine(private val rtcManager: RtcApi) : DetectionEngine {
    private var callback: DetectionCallback? = null

    override fun stop() {
        rtcManager.reset()
    }

    override fun setCallback(callback: DetectionCallback?) {
        this.callback = callback
    }

    override fun start(callback: DetectionCallback) {
        setCallback(callback)
        rtcManager.setLogLevel(300)
    }
}
