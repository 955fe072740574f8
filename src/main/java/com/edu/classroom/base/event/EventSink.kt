/*
 * Receives named events with optional Bundle parameters, which default to null.
 */
package com.edu.classroom.base.event

import android.os.Bundle

interface EventSink {
    fun onEvent(event: String, params: Bundle? = null)
}
