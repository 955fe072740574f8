/*
 * Keeps one process-wide LiveDefinitionController, created by init and dropped by clear, so the
 * definition dialog can reach it without a reference.
 */
package com.bytedance.ep.m_classroom.definition

import com.edu.classroom.DualStreamProvider
import com.edu.classroom.rtc.api.RtcApi

object DefinitionControllerHolder {
    var controller: LiveDefinitionController? = null
        private set

    fun init(
        apertureController: DualStreamProvider,
        rtcManager: RtcApi
    ) {
        controller = LiveDefinitionController(apertureController, rtcManager)
    }

    /**
     * After this, callers using safe calls on controller quietly do nothing.
     */
    fun clear() {
        controller = null
    }
}
