/*
 * Sends four black_screen_* analytics events through AppLogNewUtils.onEventV3: page show, video
 * pause, video play and video duration. Each method first asks PatchProxy.proxy whether to take
 * over, and returns without logging when the proxy reports support. Otherwise it writes each
 * non-null argument into the params JSONObject under a snake_case key, then sends that object
 * under a fixed event name. The methods share only the changeQuickRedirect field and keep no other
 * state, so they can be called in any order.
 */
package com.bytedance.ep.analytics

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.agilelogger.ALog
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONException
import org.json.JSONObject

object BlackEventHelper {
    /**
     * Passed to every PatchProxy.proxy call below; nothing in this object assigns it.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun logBlackScreenPageShow(
            authorStudentId: String? = null,
            conversationId: String? = null,
            courseId: String? = null,
            isOwn: String? = null,
            materialId: String? = null,
            materialType: String? = null,
            productId: String? = null,
            params: JSONObject = JSONObject()
    ) {
        // The argument array lists the parameters in declaration order; when the proxy reports
        // isSupported, the event is not sent from here.
        if (PatchProxy.proxy(arrayOf(authorStudentId, conversationId, courseId, isOwn, materialId, materialType, productId, params), null, changeQuickRedirect, true, 4040).isSupported) {
            return
        }

        // A null argument adds no key, so a value the caller already put under that key stays; a
        // non-null argument overwrites it. The caller's JSONObject is changed in place, and when
        // params is omitted a new empty object is made for each call.
        try {
            authorStudentId?.let {
                params.put("author_student_id", it)
            }
            conversationId?.let {
                params.put("conversation_id", it)
            }
            courseId?.let {
                params.put("course_id", it)
            }
            isOwn?.let {
                params.put("is_own", it)
            }
            materialId?.let {
                params.put("material_id", it)
            }
            materialType?.let {
                params.put("material_type", it)
            }
            productId?.let {
                params.put("product_id", it)
            }

        } catch (e: JSONException) {
            // A JSONException skips the remaining puts, but it is only logged: the event is still
            // sent with the keys added before the failure.
            ALog.e("BlackEventHelper", "error in BlackEventHelper logBlackScreenPageShow " + e.localizedMessage)
        }
        // Sent even when every argument is null, in which case the event carries only what params
        // already held.
        AppLogNewUtils.onEventV3("black_screen_page_show", params)
    }

    /**
     * Logs black_screen_video_pause; the flow matches logBlackScreenPageShow, with enterFrom
     * taking the place of materialType.
     */
    @JvmStatic
    fun logBlackScreenVideoPause(
            authorStudentId: String? = null,
            conversationId: String? = null,
            courseId: String? = null,
            enterFrom: String? = null,
            isOwn: String? = null,
            materialId: String? = null,
            productId: String? = null,
            params: JSONObject = JSONObject()
    ) {
        if (PatchProxy.proxy(arrayOf(authorStudentId, conversationId, courseId, enterFrom, isOwn, materialId, productId, params), null, changeQuickRedirect, true, 4042).isSupported) {
            return
        }

        try {
            authorStudentId?.let {
                params.put("author_student_id", it)
            }
            conversationId?.let {
                params.put("conversation_id", it)
            }
            courseId?.let {
                params.put("course_id", it)
            }
            enterFrom?.let {
                params.put("enter_from", it)
            }
            isOwn?.let {
                params.put("is_own", it)
            }
            materialId?.let {
                params.put("material_id", it)
            }
            productId?.let {
                params.put("product_id", it)
            }

        } catch (e: JSONException) {
            ALog.e("BlackEventHelper", "error in BlackEventHelper logBlackScreenVideoPause " + e.localizedMessage)
        }
        AppLogNewUtils.onEventV3("black_screen_video_pause", params)
    }

    /**
     * Logs black_screen_video_play, which adds is_start and a numeric video_duration to the fields
     * of the pause event.
     */
    @JvmStatic
    fun logBlackScreenVideoPlay(
            authorStudentId: String? = null,
            conversationId: String? = null,
            courseId: String? = null,
            enterFrom: String? = null,
            isOwn: String? = null,
            isStart: String? = null,
            materialId: String? = null,
            productId: String? = null,
            videoDuration: Long? = null,
            params: JSONObject = JSONObject()
    ) {
        if (PatchProxy.proxy(arrayOf(authorStudentId, conversationId, courseId, enterFrom, isOwn, isStart, materialId, productId, videoDuration, params), null, changeQuickRedirect, true, 4045).isSupported) {
            return
        }

        try {
            authorStudentId?.let {
                params.put("author_student_id", it)
            }
            conversationId?.let {
                params.put("conversation_id", it)
            }
            courseId?.let {
                params.put("course_id", it)
            }
            enterFrom?.let {
                params.put("enter_from", it)
            }
            isOwn?.let {
                params.put("is_own", it)
            }
            isStart?.let {
                params.put("is_start", it)
            }
            materialId?.let {
                params.put("material_id", it)
            }
            productId?.let {
                params.put("product_id", it)
            }
            // videoDuration is a Long, so it is stored as a JSON number rather than a string like
            // the fields before it.
            videoDuration?.let {
                params.put("video_duration", it)
            }

        } catch (e: JSONException) {
            ALog.e("BlackEventHelper", "error in BlackEventHelper logBlackScreenVideoPlay " + e.localizedMessage)
        }
        AppLogNewUtils.onEventV3("black_screen_video_play", params)
    }

    /**
     * Logs black_screen_video_duration, the widest event here with eighteen optional fields.
     * duration is a Double; isCoverVideo, isDiscount and isUpload are Longs; all the rest are
     * strings.
     */
    @JvmStatic
    fun logBlackScreenVideoDuration(
            authorStudentId: String? = null,
            conversationId: String? = null,
            courseId: String? = null,
            duration: Double? = null,
            enterFrom: String? = null,
            eventPage: String? = null,
            goodsId: String? = null,
            isBought: String? = null,
            isContainTry: String? = null,
            isCoverVideo: Long? = null,
            isDiscount: Long? = null,
            isOwn: String? = null,
            isUpload: Long? = null,
            materialId: String? = null,
            productId: String? = null,
            reqId: String? = null,
            source: String? = null,
            teacherId: String? = null,
            params: JSONObject = JSONObject()
    ) {
        if (PatchProxy.proxy(arrayOf(authorStudentId, conversationId, courseId, duration, enterFrom, eventPage, goodsId, isBought, isContainTry, isCoverVideo, isDiscount, isOwn, isUpload, materialId, productId, reqId, source, teacherId, params), null, changeQuickRedirect, true, 4047).isSupported) {
            return
        }

        try {
            authorStudentId?.let {
                params.put("author_student_id", it)
            }
            conversationId?.let {
                params.put("conversation_id", it)
            }
            courseId?.let {
                params.put("course_id", it)
            }
            // JSONObject.put with a double throws JSONException for NaN or infinite values. Such a
            // duration therefore ends the puts here, and enter_from through teacher_id are left
            // out of the event.
            duration?.let {
                params.put("duration", it)
            }
            enterFrom?.let {
                params.put("enter_from", it)
            }
            eventPage?.let {
                params.put("event_page", it)
            }
            goodsId?.let {
                params.put("goods_id", it)
            }
            isBought?.let {
                params.put("is_bought", it)
            }
            isContainTry?.let {
                params.put("is_contain_try", it)
            }
            // These Long flags go in as JSON numbers, unlike the string flags is_bought and
            // is_own.
            isCoverVideo?.let {
                params.put("is_cover_video", it)
            }
            isDiscount?.let {
                params.put("is_discount", it)
            }
            isOwn?.let {
                params.put("is_own", it)
            }
            isUpload?.let {
                params.put("is_upload", it)
            }
            materialId?.let {
                params.put("material_id", it)
            }
            productId?.let {
                params.put("product_id", it)
            }
            reqId?.let {
                params.put("req_id", it)
            }
            source?.let {
                params.put("source", it)
            }
            teacherId?.let {
                params.put("teacher_id", it)
            }

        } catch (e: JSONException) {
            ALog.e("BlackEventHelper", "error in BlackEventHelper logBlackScreenVideoDuration " + e.localizedMessage)
        }
        AppLogNewUtils.onEventV3("black_screen_video_duration", params)
    }
}
