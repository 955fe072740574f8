/*
 * Reports each material download outcome as a status rate named "material_download_result", with
 * the success flag turned into an int and the material and error details as JSON fields.
 */
package com.bytedance.ep.m_course_material.util

import com.bytedance.ep.business_utils.monitor.MonitorReporter
import com.bytedance.ep.utils.intValue
import org.json.JSONObject

object MaterialDownloadLogger {

    fun logDownloadResult(success: Boolean, materialInfo: String?, errorInfo: String?) {
        MonitorReporter.reportStatusRate(
                "material_download_result",
                success.intValue,
                JSONObject().put("material_info", materialInfo)
                        .put("error_info", errorInfo)
        )
    }
}
