/*
 * Exposes a DownloadTask's JSON form by calling its declared jsonObject method through reflection,
 * looking up the Method once and caching it in the file-level field.
 */
package com.bytedance.ep.m_video_lesson.download.util

import com.ss.ttvideoengine.download.DownloadTask
import java.lang.reflect.Method
import org.json.JSONObject

private var jsonObjectMethod: Method? = null

fun DownloadTask.toJsonObject(): JSONObject {
    val jsonObject = try {
        // The task's JSON form is only reachable through reflection
        val method = jsonObjectMethod
                ?: DownloadTask::class.java.getDeclaredMethod("jsonObject")
                        .also { jsonObjectMethod = it }
        method.isAccessible = true
        method.invoke(this) as? JSONObject
    } catch (e: Throwable) {
        // Any reflection failure returns an object holding only the exception message.
        JSONObject().put("acquire_download_task_info_error_reason", e.message)
    }
    jsonObject?.remove("video_model")
    return jsonObject ?: JSONObject()
}
