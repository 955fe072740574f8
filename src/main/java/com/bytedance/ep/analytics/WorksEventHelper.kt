/*
 * Builds analytics events for the works feature and reports each one through
 * AppLogNewUtils.onEventV3. Every method takes optional string or long fields and copies each
 * non-null one into a JSONObject under a fixed snake_case key. It then sends that object under a
 * fixed event name. A caller may pass its own params object to carry extra fields; it is filled in
 * place. A JSONException while filling is logged through ALog, and the event is still sent. The
 * object keeps no state, so the methods are independent and can be called in any order.
 */
package com.bytedance.ep.analytics

import com.ss.android.agilelogger.ALog
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONException
import org.json.JSONObject

object WorksEventHelper {
    @JvmStatic
    fun logWorksCardClick(
        authorStudentId: String? = null,
        conversationId: String? = null,
        courseId: String? = null,
        isOwn: String? = null,
        productId: String? = null,
        reviewStatus: String? = null,
        tab: String? = null,
        params: JSONObject = JSONObject()
    ) {
        // Example: logWorksCardClick(courseId = "42", tab = "all") leaves the other arguments
        // null. Only course_id and tab are put, and works_card_click is sent as
        // {"course_id":"42","tab":"all"}. A null argument omits its key entirely rather than
        // writing a JSON null.
        try {
            // If a caller-supplied params already holds author_student_id, put replaces that
            // value. The caller's object is itself changed, since fields are written into it
            // rather than into a copy.
            authorStudentId?.let { params.put("author_student_id", it) }
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            isOwn?.let { params.put("is_own", it) }
            productId?.let { params.put("product_id", it) }
            reviewStatus?.let { params.put("review_status", it) }
            tab?.let { params.put("tab", it) }
        } catch (e: JSONException) {
            // The exception is only logged. Control falls through to the send below, so the event
            // goes out with whatever keys were put before the failing one.
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksCardClick ${e.localizedMessage}")
        }
        // The send sits outside the try, so the event is reported on every call. That includes
        // calls where filling failed, or where all arguments were null and params holds only the
        // caller's own fields or nothing.
        AppLogNewUtils.onEventV3("works_card_click", params)
    }



    /**
     * Reports works_detail_page_show. Compared with the card events it carries enter_from,
     * entrance and status in place of review_status and tab.
     */
    @JvmStatic
    fun logWorksDetailPageShow(
        authorStudentId: String? = null,
        conversationId: String? = null,
        courseId: String? = null,
        enterFrom: String? = null,
        entrance: String? = null,
        isOwn: String? = null,
        productId: String? = null,
        status: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            authorStudentId?.let { params.put("author_student_id", it) }
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            // enter_from and entrance are independent keys; each is written only when its own
            // argument is non-null.
            enterFrom?.let { params.put("enter_from", it) }
            entrance?.let { params.put("entrance", it) }
            isOwn?.let { params.put("is_own", it) }
            productId?.let { params.put("product_id", it) }
            status?.let { params.put("status", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksDetailPageShow ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_detail_page_show", params)
    }



    /**
     * Reports works_detail_publish_entrance_click with only author, conversation and course
     * identifiers; no product_id is attached.
     */
    @JvmStatic
    fun logWorksDetailPublishEntranceClick(
        authorStudentId: String? = null,
        conversationId: String? = null,
        courseId: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            authorStudentId?.let { params.put("author_student_id", it) }
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksDetailPublishEntranceClick ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_detail_publish_entrance_click", params)
    }



    /**
     * Reports works_material_add_click with just conversation_id and course_id. It takes the same
     * fields as logWorksMaterialDelete, so the two events differ only by the name passed to
     * onEventV3.
     */
    @JvmStatic
    fun logWorksMaterialAddClick(
        conversationId: String? = null,
        courseId: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksMaterialAddClick ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_material_add_click", params)
    }



    /**
     * Reports works_material_delete. No material_id is attached here, so the event does not say
     * which material was removed unless the caller adds it through params.
     */
    @JvmStatic
    fun logWorksMaterialDelete(
        conversationId: String? = null,
        courseId: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksMaterialDelete ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_material_delete", params)
    }



    /**
     * Reports works_modify_entrance_click. The four identifiers match
     * logWorksDetailPublishEntranceClick plus product_id.
     */
    @JvmStatic
    fun logWorksModifyEntranceClick(
        authorStudentId: String? = null,
        conversationId: String? = null,
        courseId: String? = null,
        productId: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            authorStudentId?.let { params.put("author_student_id", it) }
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            productId?.let { params.put("product_id", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksModifyEntranceClick ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_modify_entrance_click", params)
    }



    /**
     * Reports works_publish_page_show. Its entrance key is also written by logWorksPublishConfirm
     * and logWorksSendResult, so the three publish events can be joined on it.
     */
    @JvmStatic
    fun logWorksPublishPageShow(
        conversationId: String? = null,
        courseId: String? = null,
        entrance: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            entrance?.let { params.put("entrance", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksPublishPageShow ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_publish_page_show", params)
    }



    /**
     * Reports works_publish_rule_popup_click. action_type and is_first_time are stored as the
     * strings given, with no checking of their values.
     */
    @JvmStatic
    fun logWorksPublishRulePopupClick(
        actionType: String? = null,
        conversationId: String? = null,
        courseId: String? = null,
        isFirstTime: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            actionType?.let { params.put("action_type", it) }
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            isFirstTime?.let { params.put("is_first_time", it) }
        } catch (e: JSONException) {
            // The log message names this method, so the ALog line identifies which event's fields
            // failed.
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksPublishRulePopupClick ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_publish_rule_popup_click", params)
    }



    /**
     * Reports works_video_pause. It carries material_id alongside product_id, so the pause is tied
     * to one material within a work.
     */
    @JvmStatic
    fun logWorksVideoPause(
        authorStudentId: String? = null,
        conversationId: String? = null,
        courseId: String? = null,
        isOwn: String? = null,
        materialId: String? = null,
        productId: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            authorStudentId?.let { params.put("author_student_id", it) }
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            isOwn?.let { params.put("is_own", it) }
            materialId?.let { params.put("material_id", it) }
            productId?.let { params.put("product_id", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksVideoPause ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_video_pause", params)
    }



    /**
     * Reports works_wall_page_show with only conversation_id and course_id, the smallest field set
     * in this object.
     */
    @JvmStatic
    fun logWorksWallPageShow(
        conversationId: String? = null,
        courseId: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksWallPageShow ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_wall_page_show", params)
    }



    /**
     * Reports works_publish_rule_popup_show. It takes the same fields as
     * logWorksPublishRulePopupClick except action_type.
     */
    @JvmStatic
    fun logWorksPublishRulePopupShow(
        conversationId: String? = null,
        courseId: String? = null,
        isFirstTime: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            isFirstTime?.let { params.put("is_first_time", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksPublishRulePopupShow ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_publish_rule_popup_show", params)
    }



    /**
     * Reports works_publish_confirm. picCnt and videoCnt are Long, so put stores them as JSON
     * numbers while every other field here is a string. Only null skips a key: picCnt = 0 still
     * writes "pic_cnt":0. For example, picCnt = 3 with videoCnt = null gives "pic_cnt":3 and no
     * video_cnt.
     */
    @JvmStatic
    fun logWorksPublishConfirm(
        conversationId: String? = null,
        courseId: String? = null,
        entrance: String? = null,
        isContainText: String? = null,
        picCnt: Long? = null,
        videoCnt: Long? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            entrance?.let { params.put("entrance", it) }
            isContainText?.let { params.put("is_contain_text", it) }
            picCnt?.let { params.put("pic_cnt", it) }
            videoCnt?.let { params.put("video_cnt", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksPublishConfirm ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_publish_confirm", params)
    }

    /**
     * Reports works_detail_stay_time. stayTime is a String stored as given; this method applies no
     * unit, rounding or format to it.
     */
    @JvmStatic
    fun logWorksDetailStayTime(
        authorStudentId: String? = null,
        conversationId: String? = null,
        courseId: String? = null,
        isOwn: String? = null,
        productId: String? = null,
        status: String? = null,
        stayTime: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            authorStudentId?.let { params.put("author_student_id", it) }
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            isOwn?.let { params.put("is_own", it) }
            productId?.let { params.put("product_id", it) }
            status?.let { params.put("status", it) }
            stayTime?.let { params.put("stay_time", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksDetailStayTime ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_detail_stay_time", params)
    }

    /**
     * Reports works_material_show. Of these events it is the only one that writes material_type,
     * next to material_id.
     */
    @JvmStatic
    fun logWorksMaterialShow(
        authorStudentId: String? = null,
        conversationId: String? = null,
        courseId: String? = null,
        isOwn: String? = null,
        materialId: String? = null,
        materialType: String? = null,
        productId: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            authorStudentId?.let { params.put("author_student_id", it) }
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            isOwn?.let { params.put("is_own", it) }
            materialId?.let { params.put("material_id", it) }
            materialType?.let { params.put("material_type", it) }
            productId?.let { params.put("product_id", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksMaterialShow ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_material_show", params)
    }

    /**
     * Reports works_video_play_duration. duration is a String passed through unchanged, whereas
     * the counts in logWorksPublishConfirm are numeric.
     */
    @JvmStatic
    fun logWorksVideoPlayDuration(
        authorStudentId: String? = null,
        conversationId: String? = null,
        courseId: String? = null,
        duration: String? = null,
        isOwn: String? = null,
        materialId: String? = null,
        productId: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            authorStudentId?.let { params.put("author_student_id", it) }
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            duration?.let { params.put("duration", it) }
            isOwn?.let { params.put("is_own", it) }
            materialId?.let { params.put("material_id", it) }
            productId?.let { params.put("product_id", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksVideoPlayDuration ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_video_play_duration", params)
    }

    /**
     * Reports works_card_show. Its parameters and keys mirror logWorksCardClick exactly, so shows
     * and clicks can be matched on the same fields.
     */
    @JvmStatic
    fun logWorksCardShow(
        authorStudentId: String? = null,
        conversationId: String? = null,
        courseId: String? = null,
        isOwn: String? = null,
        productId: String? = null,
        reviewStatus: String? = null,
        tab: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            authorStudentId?.let { params.put("author_student_id", it) }
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            isOwn?.let { params.put("is_own", it) }
            productId?.let { params.put("product_id", it) }
            reviewStatus?.let { params.put("review_status", it) }
            tab?.let { params.put("tab", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksCardShow ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_card_show", params)
    }

    /**
     * Reports works_video_play. It adds is_start and video_duration to the field set used by
     * logWorksVideoPause.
     */
    @JvmStatic
    fun logWorksVideoPlay(
        authorStudentId: String? = null,
        conversationId: String? = null,
        courseId: String? = null,
        isOwn: String? = null,
        isStart: String? = null,
        materialId: String? = null,
        productId: String? = null,
        videoDuration: String? = null,
        params: JSONObject = JSONObject()
    ) {
        // Eight optional fields are written here, the most of any method in this object. Each key
        // is still written independently of the others.
        try {
            authorStudentId?.let { params.put("author_student_id", it) }
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            isOwn?.let { params.put("is_own", it) }
            isStart?.let { params.put("is_start", it) }
            materialId?.let { params.put("material_id", it) }
            productId?.let { params.put("product_id", it) }
            videoDuration?.let { params.put("video_duration", it) }
        } catch (e: JSONException) {
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksVideoPlay ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_video_play", params)
    }

    /**
     * Reports works_send_result. It takes logWorksPublishConfirm's fields plus product_id and
     * status, with pic_cnt and video_cnt again written as JSON numbers.
     */
    @JvmStatic
    fun logWorksSendResult(
        conversationId: String? = null,
        courseId: String? = null,
        entrance: String? = null,
        isContainText: String? = null,
        picCnt: Long? = null,
        productId: String? = null,
        status: String? = null,
        videoCnt: Long? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            conversationId?.let { params.put("conversation_id", it) }
            courseId?.let { params.put("course_id", it) }
            entrance?.let { params.put("entrance", it) }
            isContainText?.let { params.put("is_contain_text", it) }
            picCnt?.let { params.put("pic_cnt", it) }
            productId?.let { params.put("product_id", it) }
            status?.let { params.put("status", it) }
            videoCnt?.let { params.put("video_cnt", it) }
        } catch (e: JSONException) {
            // A failure is logged the same way as in every other method. Execution continues to
            // the send, so a result event is reported even when its fields are incomplete.
            ALog.e("WorksEventHelper", "error in WorksEventHelper logWorksSendResult ${e.localizedMessage}")
        }
        AppLogNewUtils.onEventV3("works_send_result", params)
    }

}
