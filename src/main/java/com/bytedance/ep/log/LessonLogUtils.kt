/*
 * Reports analytics events for course downloads, status cards, homework pages and lesson cards
 * through AppLogNewUtils.onEventV3. Every method follows one pattern: put each non-null argument
 * into params under a fixed key, log a JSONException through ALog instead of rethrowing it, then
 * send the event regardless. Long arguments are stored as JSON numbers and String arguments as
 * strings.
 */
package com.bytedance.ep.log

import com.ss.android.agilelogger.ALog
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONException
import org.json.JSONObject

object LessonLogUtils {

    /**
     * Sends course_all_download_page_show with course_id and enter_from; with both null and the
     * default params, the event carries an empty object.
     */
    fun logCourseAllDownloadPageShow(
        courseId: String? = null,
        enterFrom: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            enterFrom?.let {
                params.put("enter_from", it)
            }
        } catch (ex: JSONException) {
            ALog.e("LessonLogUtils", "error in LessonLogUtils logCourseAllDownloadPageShow ${ex.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("course_all_download_page_show", params)
    }

    /**
     * The three keys are added in argument order, so if one put fails, the later keys are missing
     * from the event.
     */
    fun logCourseStatusCardShow(
        courseId: String? = null,
        courseStatus: String? = null,
        lessonId: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            courseStatus?.let {
                params.put("course_status", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
        } catch (ex: JSONException) {
            ALog.e("LessonLogUtils", "error in LessonLogUtils logCourseStatusCardShow ${ex.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("course_status_card_show", params)
    }

    /**
     * course_info is stored as one string value, not as a nested JSON object.
     */
    fun logCourseHomeworkPageShow(
        courseId: String? = null,
        courseInfo: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            courseInfo?.let {
                params.put("course_info", it)
            }
        } catch (ex: JSONException) {
            ALog.e("LessonLogUtils", "error in LessonLogUtils logCourseHomeworkPageShow ${ex.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("course_homework_page_show", params)
    }

    /**
     * For example, isDownload 1 and playPercent "50" produce {is_download:1, play_percent:"50"}.
     */
    fun logLessonCardShow(
        courseId: String? = null,
        lessonId: String? = null,
        isDownload: Long? = null,
        playPercent: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
            isDownload?.let {
                params.put("is_download", it)
            }
            playPercent?.let {
                params.put("play_percent", it)
            }
        } catch (ex: JSONException) {
            ALog.e("LessonLogUtils", "error in LessonLogUtils logLessonCardShow ${ex.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("lesson_card_show", params)
    }

    /**
     * download_number stores the Long count as a number, while screen_status is taken exactly as
     * given.
     */
    fun logCourseAllDownloadClick(
        courseId: String? = null,
        lessonId: String? = null,
        screenStatus: String? = null,
        downloadNumber: Long? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
            screenStatus?.let {
                params.put("screen_status", it)
            }
            downloadNumber?.let {
                params.put("download_number", it)
            }
        } catch (ex: JSONException) {
            // The logged message names the method, so a failure can be traced back to its event.
            ALog.e("LessonLogUtils", "error in LessonLogUtils logCourseAllDownloadClick ${ex.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("course_all_download_click", params)
    }

}
