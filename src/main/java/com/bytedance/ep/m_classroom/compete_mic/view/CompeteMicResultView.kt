/*
 * Adds onResult to the compete-mic events; keepShowing is true when the caller omits it.
 */
package com.bytedance.ep.m_classroom.compete_mic.view

import com.bytedance.ep.m_classroom.compete_mic.events.CompeteMicEvents

interface CompeteMicResultView : CompeteMicEvents {
    fun onResult(success: Boolean, message: String, keepShowing: Boolean = true)
}
