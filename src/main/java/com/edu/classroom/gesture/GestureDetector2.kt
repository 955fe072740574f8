/*
 * Turns detection results into timed segments on one shared GestureTimeline and reports
 * transitions to a GestureListener. start stamps the span start, starts the engine and hands the
 * listener the timeline; each onDetected call then opens a segment, extends the last one, ends the
 * gesture or reports none. stop stops the engine, replays the last result to close an open
 * segment, then stamps the span end.
 */
package com.edu.classroom.gesture

import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.gesture.model.GestureConfigData
import com.edu.classroom.gesture.model.GestureSegment
import com.edu.classroom.gesture.model.GestureTimeline
import com.edu.classroom.gesture.model.TimeSpan

class GestureDetector2(private val configData: GestureConfigData, private val detector: DetectionEngine) :
    DetectionCallback {
    private var listener: GestureListener? = null
    /**
     * True while the previous onDetected call matched; this turns each call into a start, update,
     * end or none event.
     */
    private var detected = false
    private var running = false
    private val state = GestureTimeline()

    init {
        detector.setCallback(this)
    }

    private fun getNtpTime(): Long {
        return NtpClock.now()
    }

    fun stop() {
        GestureLogger.i("stop detect")
        detector.stop()
        // An endTime of -1 marks the last segment as open; replaying the stored position and
        // cycle, if they still match, sets its endTime to now.
        if (!state.segments.isNullOrEmpty() && state.segments?.lastOrNull()?.endTime == -1L) {
            onDetected(state.position, state.cycle)
        }
        state.startTime?.endTime = getNtpTime()
        listener?.onStopped()
        running = false
    }

    fun start(listener: GestureListener) {
        GestureLogger.i("start detect")
        running = true
        this.listener = listener
        state.startTime = TimeSpan(getNtpTime())
        detector.start(this)
        listener.onStateChanged(this.state)
    }

    fun onDetected(gestureType: Int, detectedActionId: Int) {
        GestureLogger.i("Detected: $detectedActionId")
        // Example: gestureType 2 with an action id found in the config matches; gestureType 0, or
        // an id missing from the config, does not.
        val match = when {
            gestureType <= 0 -> false
            !configData.hasActionId(detectedActionId) -> false
            else -> true
        }
        GestureLogger.d("match: $match handCount$gestureType")
        state.started = match
        state.position = gestureType
        state.cycle = detectedActionId
        when {
            match -> {
                state.active = true
            }

            gestureType > 0 -> {
                state.paused = true
                // Unmatched positive results set paused, and also set finished except for action
                // id 19.
                if (detectedActionId != 19) {
                    state.finished = true
                }
            }
        }

        if (match) {
            if (!detected) {
                detected = true
                if (state.segments == null) {
                    state.segments = mutableListOf()
                }
                val segment = GestureSegment(getNtpTime())
                state.segments?.add(segment)
                GestureLogger.d("onDetected ---->1")
                listener?.onGestureStart()
            } else {
                state.segments?.lastOrNull()?.endTime = getNtpTime()
                GestureLogger.d("onDetected ---->2")
                listener?.onGestureUpdate()
            }
        } else {
            if (detected) {
                detected = false
                GestureLogger.d("onDetected ---->3")
                listener?.onGestureEnd()
            } else {
                listener?.onNoGesture()
            }
        }
    }
}
