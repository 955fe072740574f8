/*
 * Detection source lifecycle: register a callback, start with one, stop.
 */
package com.edu.classroom.gesture

interface DetectionEngine {
    fun stop()

    fun setCallback(callback: DetectionCallback?)

    fun start(callback: DetectionCallback)
}
