/*
 * Sends one status-rate sample named lesson_download_result, with the success flag passed through
 * booleanToInt and the lesson, task and error text attached as a JSON object.
 */
package com.bytedance.ep.m_video_lesson.download.util

import com.bytedance.ep.business_utils.monitor.MonitorReporter
import com.bytedance.ep.utils.booleanToInt
import org.json.JSONObject

object DownloadResultReporter {
    fun reportLessonDownload(
        success: Boolean,
        lessonInfo: String,
        taskInfo: String?,
        errorInfo: String?,
    ) {
        MonitorReporter.reportStatusRate(
            "lesson_download_result", success.booleanToInt(),
            JSONObject()
                .put("lesson_info", lessonInfo)
                .put("task_info", taskInfo)
                .put("error_info", errorInfo)
        )
    }
}
