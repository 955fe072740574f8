/*
 * Reports how long an image-strategy courseware render took: the strategy and file type go out as
 * common parameters, and the render time goes out as a timing parameter under a key built from the
 * strategy.
 */
package com.edu.classroom.courseware.api.provider.keynote.showlog

import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import org.json.JSONObject

object EventSender {
    private const val SERVICE_NAME: String = "classroom_courseware_service"


    fun reportRenderTime(fileType: Int, renderTime: Long) {
        val strategy = "image"
        val commonParams = JSONObject()
        commonParams.put("courseware_show_success_render_strategy", strategy)
        commonParams.put("courseware_show_success_render_file_type", fileType)

        // special key
        val timeParams = JSONObject()
        // With strategy fixed to "image", this key is courseware_show_success_image_render_time.
        val key = "courseware_show_success_${strategy}_render_time"
        timeParams.put(key, renderTime)

        val reportService = SdkMonitorLogger
        reportService.report(SERVICE_NAME, commonParams, timeParams, null)
    }
}
