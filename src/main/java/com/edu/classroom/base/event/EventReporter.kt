/*
 * Forwards an event to the app log only if the subclass lists its name, adding platform, SDK
 * version and room_id fields.
 */
package com.edu.classroom.base.event

import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.ss.android.common.lib.AppLogNewUtils

abstract class EventReporter : EventSink {
    override fun onEvent(event: String, params: Bundle?) {
        if (getAllowedEvents().contains(event)) {
            // A null params gets a fresh Bundle, but a non-null one is modified in place, so the
            // caller sees the added keys.
            val data = params ?: Bundle()
            data.putString("_param_class_platform", "class")
            data.putString("sdk_version", "0.0.1")
            data.putString("room_id", ClassroomConfig2.instance.appId)
            AppLogNewUtils.a(event, data)
        }
    }

    abstract fun getAllowedEvents(): List<String>
}
