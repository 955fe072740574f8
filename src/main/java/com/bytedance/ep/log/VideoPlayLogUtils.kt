/*
 * Sends analytics events for video-playback clicks and home-tab stay time through
 * AppLogNewUtils.onEventV3. Each method copies its non-null arguments into a JSONObject under
 * fixed snake_case keys, then reports the object under a fixed event name. A JSONException while
 * filling the object is logged through ALog, and the event is still sent with whatever keys were
 * put before the failure. The methods share only TAG and keep no state, so they can be called in
 * any order.
 */
package com.bytedance.ep.log

import com.ss.android.agilelogger.ALog
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONException
import org.json.JSONObject

object VideoPlayLogUtils {
    /**
     * Tag for every ALog error line in this object.
     */
    private const val TAG = "VideoPlayLogUtils"

    /**
     * Every argument defaults to null, and a null argument adds no key rather than a JSON null. A
     * call with only actionType = "replay" therefore sends {"action_type":"replay"} plus any keys
     * already in params.
     */
    fun logRepeatPlayClick(
        courseId: String? = null,
        courseInfo: String? = null,
        lessonId: String? = null,
        lessonType: String? = null,
        screenStatus: String? = null,
        actionType: String? = null,
        params: JSONObject = JSONObject()
    ) {
        // The default params is a new JSONObject on each call. A caller-supplied object is filled
        // in place, and put replaces any value already stored under the same key.
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            courseInfo?.let {
                params.put("course_info", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
            lessonType?.let {
                params.put("lesson_type", it)
            }
            screenStatus?.let {
                params.put("screen_status", it)
            }
            actionType?.let {
                params.put("action_type", it)
            }

        } catch (exception: JSONException) {
            // This only logs; execution continues and sends the event, so a failure leaves a
            // partly filled payload.
            ALog.e(
                TAG,
                "error in VideoPlayLogUtils logRepeatPlayClick ${exception.localizedMessage}"
            )
        }
        // Sits after the try/catch, so the event is sent on every call, even one with no
        // arguments.
        AppLogNewUtils.onEventV3("repeat_play_click", params)
    }

    /**
     * Same pattern as logRepeatPlayClick but without screen_status, reported as
     * "lock_screen_click".
     */
    fun logLockScreenClick(
        courseId: String? = null,
        courseInfo: String? = null,
        lessonId: String? = null,
        lessonType: String? = null,
        actionType: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            courseInfo?.let {
                params.put("course_info", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
            lessonType?.let {
                params.put("lesson_type", it)
            }
            actionType?.let {
                params.put("action_type", it)
            }

        } catch (exception: JSONException) {
            ALog.e(
                TAG,
                "error in VideoPlayLogUtils logLockScreenClick ${exception.localizedMessage}"
            )
        }
        AppLogNewUtils.onEventV3("lock_screen_click", params)
    }

    /**
     * Carries screen status but no action type.
     */
    fun logMoreFunctionClick(
        courseId: String? = null,
        courseInfo: String? = null,
        lessonId: String? = null,
        lessonType: String? = null,
        screenStatus: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            courseInfo?.let {
                params.put("course_info", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
            lessonType?.let {
                params.put("lesson_type", it)
            }
            screenStatus?.let {
                params.put("screen_status", it)
            }

        } catch (exception: JSONException) {
            ALog.e(
                TAG,
                "error in VideoPlayLogUtils logMoreFunctionClick ${exception.localizedMessage}"
            )
        }
        AppLogNewUtils.onEventV3("more_function_click", params)
    }

    /**
     * Sends the same keys as logMoreFunctionClick under a different event name.
     */
    fun logScheduleCloseIconClick(
        courseId: String? = null,
        courseInfo: String? = null,
        lessonId: String? = null,
        lessonType: String? = null,
        screenStatus: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            courseInfo?.let {
                params.put("course_info", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
            lessonType?.let {
                params.put("lesson_type", it)
            }
            screenStatus?.let {
                params.put("screen_status", it)
            }

        } catch (exception: JSONException) {
            ALog.e(
                TAG,
                "error in VideoPlayLogUtils logScheduleCloseIconClick ${exception.localizedMessage}"
            )
        }
        AppLogNewUtils.onEventV3("schedule_close_icon_click", params)
    }

    /**
     * Adds before_status and option to the course, lesson and screen keys, passing both values
     * through as given.
     */
    fun logScheduleCloseOptionClick(
        courseId: String? = null,
        courseInfo: String? = null,
        lessonId: String? = null,
        lessonType: String? = null,
        screenStatus: String? = null,
        beforeStatus: String? = null,
        option: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            courseInfo?.let {
                params.put("course_info", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
            lessonType?.let {
                params.put("lesson_type", it)
            }
            screenStatus?.let {
                params.put("screen_status", it)
            }
            beforeStatus?.let {
                params.put("before_status", it)
            }
            option?.let {
                params.put("option", it)
            }

        } catch (exception: JSONException) {
            ALog.e(
                TAG,
                "error in VideoPlayLogUtils logScheduleCloseOptionClick ${exception.localizedMessage}"
            )
        }
        AppLogNewUtils.onEventV3("schedule_close_option_click", params)
    }

    /**
     * Sends only the course and lesson keys.
     */
    fun logNextLessonClick(
        courseId: String? = null,
        courseInfo: String? = null,
        lessonId: String? = null,
        lessonType: String? = null,
        params: JSONObject = JSONObject()

    ) {
        try {
            courseId?.let {
                params.put("course_id", it)
            }
            courseInfo?.let {
                params.put("course_info", it)
            }
            lessonId?.let {
                params.put("lesson_id", it)
            }
            lessonType?.let {
                params.put("lesson_type", it)
            }

        } catch (exception: JSONException) {
            ALog.e(
                TAG,
                "error in VideoPlayLogUtils logNextLessonClick ${exception.localizedMessage}"
            )
        }
        AppLogNewUtils.onEventV3("next_lesson_click", params)
    }

    /**
     * Unlike the click events, stayTime is a Long and is put as a JSON number, so stayTime = 1500
     * sends "stay_time":1500 rather than a string; a null stayTime omits the key.
     */
    fun logHomeTabStayTime(
        tabName: String? = null,
        stayTime: Long? = null,
        params: JSONObject = JSONObject()

    ) {
        try {
            tabName?.let {
                params.put("tab_name", it)
            }
            stayTime?.let {
                params.put("stay_time", it)
            }

        } catch (exception: JSONException) {
            ALog.e(
                TAG,
                "error in VideoPlayLogUtils logHomeTabStayTime ${exception.localizedMessage}"
            )
        }
        // As in the click methods, the event is sent even when tabName and stayTime are both null,
        // leaving only what params already held.
        AppLogNewUtils.onEventV3("home_tab_stay_time", params)
    }
}
