/*
 * Receives the timeline once on start, then one gesture transition event per detection result.
 */
package com.edu.classroom.gesture

import com.edu.classroom.gesture.model.GestureTimeline

interface GestureListener {
    fun onStateChanged(state: GestureTimeline)

    fun onGestureStart()

    fun onGestureUpdate()

    fun onGestureEnd()

    fun onNoGesture()

    fun onStopped()
}
