/*
 * Reports analytics events for the lesson catalog and for resuming study. Each method copies its
 * non-null arguments into a JSONObject under fixed snake_case keys and logs any JSONException
 * through ALog. It then always passes the object to AppLogNewUtils.onEventV3 under one event name.
 * Null arguments are left out rather than written as null, and a params object supplied by the
 * caller is filled in place before it is sent.
 */
package com.bytedance.ep.log

import com.ss.android.agilelogger.ALog
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONException
import org.json.JSONObject

object LessonCategoryLogUtils {

    /**
     * Sends resume_restart_show. Kotlin evaluates the default params on every call, so each call
     * that omits params gets a fresh JSONObject and no keys carry over between calls.
     */
    fun logResumeRestartShow(
        courseId: String? = null,
        lessonId: String? = null,
        params: JSONObject = JSONObject()
    ) {
        // If one put throws, the remaining puts are skipped, but the event below is still sent
        // with the keys already added.
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
        } catch (ex: JSONException) {
            ALog.e("LessonCategoryLogUtils", "error in LessonCategoryLogUtils logResumeRestartShow ${ex.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("resume_restart_show", params)
    }

    /**
     * Click counterpart with the same two keys; a non-null argument replaces any course_id or
     * lesson_id already present in params.
     */
    fun logResumeRestartClick(
        courseId: String? = null,
        lessonId: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
        } catch (ex: JSONException) {
            ALog.e("LessonCategoryLogUtils", "error in LessonCategoryLogUtils logResumeRestartClick ${ex.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("resume_restart_click", params)
    }

    /**
     * Adds event_page to the course and lesson keys; calling with only eventPage sends event_page
     * plus whatever params already held.
     */
    fun logResumeStudyFloatShow(
        courseId: String? = null,
        lessonId: String? = null,
        eventPage: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
            eventPage?.let {
                params.put("event_page", it)
            }
        } catch (ex: JSONException) {
            ALog.e("LessonCategoryLogUtils", "error in LessonCategoryLogUtils logResumeStudyFloatShow ${ex.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("resume_study_float_show", params)
    }

    /**
     * Uses the same keys as logResumeStudyFloatShow and sends them as resume_study_float_click.
     */
    fun logResumeStudyFloatClick(
        courseId: String? = null,
        lessonId: String? = null,
        eventPage: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
            eventPage?.let {
                params.put("event_page", it)
            }
        } catch (ex: JSONException) {
            ALog.e("LessonCategoryLogUtils", "error in LessonCategoryLogUtils logResumeStudyFloatClick ${ex.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("resume_study_float_click", params)
    }

    /**
     * Unlike the other methods here, no parameter has a default, so callers must pass all four,
     * including a JSONObject that will be mutated.
     */
    fun logCatalogListShow(
        eventPage: String?,
        courseId: String?,
        lessonId: String?,
        params: JSONObject
    ) {
        try {
            eventPage?.let {
                params.put("event_page", it)
            }
            courseId?.let {
                params.put("course_id", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
        } catch (ex: JSONException) {
            ALog.e("LessonCategoryLogUtils", "error in LessonCategoryLogUtils logCatalogListShow ${ex.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("catalog_list_show", params)
    }

    /**
     * Carries up to five keys, and is_bought and screen_status are passed through as strings. For
     * example, isBought "1" and courseId "c1" with the rest null yield {is_bought:"1",
     * course_id:"c1"}.
     */
    fun logCatalogClick(
        isBought: String? = null,
        courseId: String? = null,
        lessonId: String? = null,
        screenStatus: String? = null,
        eventPage: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            isBought?.let {
                params.put("is_bought", it)
            }
            courseId?.let {
                params.put("course_id", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
            screenStatus?.let {
                params.put("screen_status", it)
            }
            eventPage?.let {
                params.put("event_page", it)
            }
        } catch (ex: JSONException) {
            ALog.e("LessonCategoryLogUtils", "error in LessonCategoryLogUtils logCatalogClick ${ex.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("catalog_click", params)
    }

}
