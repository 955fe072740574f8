/*
 * Logs at error level what provide()?.a returns for the service name, then passes metric,
 * dimensions and extra to a, skipped when provide() is null.
 */
package com.drariza.scene.base.log

import com.drariza.scene.base.BaseLogger
import com.edu.classroom.base.log.EduLogger
import com.edu.classroom.base.sdkmonitor.provide
import org.json.JSONObject

open class MonitorService(private val serviceName: String = "scene_service") {

    fun monitorEvent(metric: JSONObject, dimensions: JSONObject? = null, extra: JSONObject? = null) {
        (BaseLogger as EduLogger).error("$serviceName allow = ${provide()?.a(serviceName)}")
        provide()?.a(serviceName, metric, dimensions, extra)
    }
}
