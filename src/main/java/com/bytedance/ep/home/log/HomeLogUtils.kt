/*
 * Builds and sends analytics events for the home screen. Each function copies its non-null
 * arguments into a JSONObject under fixed snake_case keys, then passes that object to
 * AppLogNewUtils.onEventV3 with a fixed event name. The object holds no state. Each call either
 * gets a fresh JSONObject from the default parameter or fills one the caller passes in, so callers
 * can add extra keys beforehand. A JSONException while filling is logged through ALog, and the
 * event is still sent with whatever keys were put before the failure.
 */
package com.bytedance.ep.home.log

import com.ss.android.agilelogger.ALog
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Silences unused-symbol warnings for the members of this object.
 */
@Suppress("unused")
object HomeLogUtils {
    /**
     * Sends cell_progress_bar_click. Null arguments add no key, so a key the caller already put
     * into params under the same name is kept. A non-null argument replaces that key, because
     * JSONObject.put overwrites.
     */
    fun logCellProgressBarClick(
        sourceTab: String? = null,
        sourceScene: String? = null,
        sourcePosition: String? = null,
        rankIndex: Long? = null,
        creativeId: String? = null,
        goodsId: String? = null,
        isSelected: String? = null,
        showPrice: Double? = null,
        actionType: String? = null,
        params: JSONObject = JSONObject()
    ) {
        // The put calls run in order inside one try. If any put throws, the keys before it stay in
        // params and the ones after it are never added.
        try {
            sourceTab?.let { params.put("source_tab", it) }
            sourceScene?.let { params.put("source_scene", it) }
            sourcePosition?.let { params.put("source_position", it) }
            rankIndex?.let { params.put("rank_index", it) }
            creativeId?.let { params.put("creative_id", it) }
            goodsId?.let { params.put("goods_id", it) }
            isSelected?.let { params.put("is_selected", it) }
            // For org.json, put with a double throws JSONException when the value is NaN or
            // infinite. That is the only put here that can fail with these literal keys. A NaN
            // showPrice therefore drops action_type, but the event still fires.
            showPrice?.let { params.put("show_price", it) }
            actionType?.let { params.put("action_type", it) }
        } catch (e: JSONException) {
            // The error is only logged, never rethrown, so callers never see a failure from this
            // method.
            ALog.e("HomeLogUtils", "error in HomeLogUtils logCellProgressBarClick " + e.localizedMessage)
        }
        // Sits outside the try, so the event is sent even after a JSONException, with the partly
        // filled params.
        AppLogNewUtils.onEventV3("cell_progress_bar_click", params)
    }

    /**
     * Adds no keys of its own. The event carries only what the caller put into params, or nothing
     * at all with the default.
     */
    fun logSelectedCourseMoreClick(
        params: JSONObject = JSONObject()
    ) {
        AppLogNewUtils.onEventV3("selected_course_more_click", params)
    }

    /**
     * Sends subtab_click. Both keys are strings, and org.json does not reject strings here, so in
     * practice the catch branch is not reached with these arguments.
     */
    fun logSubtabClick(
        sourceTab: String? = null,
        subtabName: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            sourceTab?.let { params.put("source_tab", it) }
            subtabName?.let { params.put("subtab_name", it) }
        } catch (e: JSONException) {
            ALog.e("HomeLogUtils", "error in HomeLogUtils logSubtabClick " + e.localizedMessage)
        }
        // Each call with the default params sends its own new object. A caller-supplied params is
        // mutated in place, so reusing it across calls carries keys from earlier events into later
        // ones.
        AppLogNewUtils.onEventV3("subtab_click", params)
    }

    /**
     * Sends subtab_stay_time with stay_time stored as a long. The caller decides the unit; nothing
     * here converts it.
     */
    fun logSubtabStayTime(
        sourceTab: String? = null,
        subtabName: String? = null,
        stayTime: Long? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            sourceTab?.let { params.put("source_tab", it) }
            subtabName?.let { params.put("subtab_name", it) }
            // Put last, so stay_time is present whenever it is non-null. None of these puts take a
            // double that could throw.
            stayTime?.let { params.put("stay_time", it) }
        } catch (e: JSONException) {
            ALog.e("HomeLogUtils", "error in HomeLogUtils logSubtabStayTime " + e.localizedMessage)
        }
        AppLogNewUtils.onEventV3("subtab_stay_time", params)
    }

    /**
     * Sends teacher_profile_click with scene, path and request keys.
     */
    fun logTeacherProfileClick(
        sourceScene: String? = null,
        sourcePosition: String? = null,
        pathStartScene: String? = null,
        pathStartPosition: String? = null,
        goodsId: String? = null,
        showPrice: Double? = null,
        reqId: String? = null,
        rankIndex: Long? = null,
        cellContentType: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            sourceScene?.let { params.put("source_scene", it) }
            sourcePosition?.let { params.put("source_position", it) }
            pathStartScene?.let { params.put("path_start_scene", it) }
            pathStartPosition?.let { params.put("path_start_position", it) }
            goodsId?.let { params.put("goods_id", it) }
            // show_price comes before req_id, rank_index and cell_content_type. A NaN or infinite
            // price therefore throws here and the event is sent with only the first five keys.
            showPrice?.let { params.put("show_price", it) }
            reqId?.let { params.put("req_id", it) }
            rankIndex?.let { params.put("rank_index", it) }
            cellContentType?.let { params.put("cell_content_type", it) }
        } catch (e: JSONException) {
            ALog.e("HomeLogUtils", "error in HomeLogUtils logTeacherProfileClick " + e.localizedMessage)
        }
        AppLogNewUtils.onEventV3("teacher_profile_click", params)
    }

    /**
     * Sends subtab_page_show with the same two keys as logSubtabClick but under a different event
     * name.
     */
    fun logSubtabPageShow(
        sourceTab: String? = null,
        subtabName: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            sourceTab?.let { params.put("source_tab", it) }
            subtabName?.let { params.put("subtab_name", it) }
        } catch (e: JSONException) {
            ALog.e("HomeLogUtils", "error in HomeLogUtils logSubtabPageShow " + e.localizedMessage)
        }
        AppLogNewUtils.onEventV3("subtab_page_show", params)
    }

    /**
     * Sends cell_show. It carries path_start and req_id keys that the video events lack.
     */
    fun logCellShow(
        sourceTab: String? = null,
        sourceScene: String? = null,
        sourcePosition: String? = null,
        pathStartScene: String? = null,
        pathStartPosition: String? = null,
        rankIndex: Long? = null,
        goodsId: String? = null,
        reqId: String? = null,
        isSelected: String? = null,
        showPrice: Double? = null,
        cellContentType: String? = null,
        params: JSONObject = JSONObject()
    ) {
        // Example: with sourceTab = "home", rankIndex = 3 and every other argument null, params
        // becomes {"source_tab":"home","rank_index":3}.
        try {
            sourceTab?.let { params.put("source_tab", it) }
            sourceScene?.let { params.put("source_scene", it) }
            sourcePosition?.let { params.put("source_position", it) }
            pathStartScene?.let { params.put("path_start_scene", it) }
            pathStartPosition?.let { params.put("path_start_position", it) }
            rankIndex?.let { params.put("rank_index", it) }
            goodsId?.let { params.put("goods_id", it) }
            reqId?.let { params.put("req_id", it) }
            isSelected?.let { params.put("is_selected", it) }
            // A NaN showPrice throws here, so cell_content_type is lost even when non-null. Every
            // earlier key, including is_selected, is still sent.
            showPrice?.let { params.put("show_price", it) }
            cellContentType?.let { params.put("cell_content_type", it) }
        } catch (e: JSONException) {
            ALog.e("HomeLogUtils", "error in HomeLogUtils logCellShow " + e.localizedMessage)
        }
        // Event name and key set differ from cell_click, even though both describe the same cell.
        AppLogNewUtils.onEventV3("cell_show", params)
    }

    /**
     * Sends cell_video_play_finish. It shares its argument list and key order with the other cell
     * video events except logCellVideoPlayDuration, which adds duration.
     */
    fun logCellVideoPlayFinish(
        sourceTab: String? = null,
        sourceScene: String? = null,
        sourcePosition: String? = null,
        rankIndex: Long? = null,
        creativeId: String? = null,
        goodsId: String? = null,
        isSelected: String? = null,
        showPrice: Double? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            sourceTab?.let { params.put("source_tab", it) }
            sourceScene?.let { params.put("source_scene", it) }
            sourcePosition?.let { params.put("source_position", it) }
            rankIndex?.let { params.put("rank_index", it) }
            creativeId?.let { params.put("creative_id", it) }
            goodsId?.let { params.put("goods_id", it) }
            isSelected?.let { params.put("is_selected", it) }
            showPrice?.let { params.put("show_price", it) }
        } catch (e: JSONException) {
            ALog.e("HomeLogUtils", "error in HomeLogUtils logCellVideoPlayFinish " + e.localizedMessage)
        }
        AppLogNewUtils.onEventV3("cell_video_play_finish", params)
    }

    /**
     * Sends cell_video_play_pause. Its key filling matches logCellVideoPlayFinish key for key, and
     * only the event name differs.
     */
    fun logCellVideoPlayPause(
        sourceTab: String? = null,
        sourceScene: String? = null,
        sourcePosition: String? = null,
        rankIndex: Long? = null,
        creativeId: String? = null,
        goodsId: String? = null,
        isSelected: String? = null,
        showPrice: Double? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            sourceTab?.let { params.put("source_tab", it) }
            sourceScene?.let { params.put("source_scene", it) }
            sourcePosition?.let { params.put("source_position", it) }
            rankIndex?.let { params.put("rank_index", it) }
            creativeId?.let { params.put("creative_id", it) }
            goodsId?.let { params.put("goods_id", it) }
            isSelected?.let { params.put("is_selected", it) }
            showPrice?.let { params.put("show_price", it) }
        } catch (e: JSONException) {
            ALog.e("HomeLogUtils", "error in HomeLogUtils logCellVideoPlayPause " + e.localizedMessage)
        }
        AppLogNewUtils.onEventV3("cell_video_play_pause", params)
    }

    /**
     * Sends cell_video_mute with the shared cell video keys.
     */
    fun logCellVideoMute(
        sourceTab: String? = null,
        sourceScene: String? = null,
        sourcePosition: String? = null,
        rankIndex: Long? = null,
        creativeId: String? = null,
        goodsId: String? = null,
        isSelected: String? = null,
        showPrice: Double? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            sourceTab?.let { params.put("source_tab", it) }
            sourceScene?.let { params.put("source_scene", it) }
            sourcePosition?.let { params.put("source_position", it) }
            rankIndex?.let { params.put("rank_index", it) }
            creativeId?.let { params.put("creative_id", it) }
            goodsId?.let { params.put("goods_id", it) }
            isSelected?.let { params.put("is_selected", it) }
            showPrice?.let { params.put("show_price", it) }
        } catch (e: JSONException) {
            ALog.e("HomeLogUtils", "error in HomeLogUtils logCellVideoMute " + e.localizedMessage)
        }
        AppLogNewUtils.onEventV3("cell_video_mute", params)
    }

    /**
     * Sends cell_video_unmute with the shared cell video keys.
     */
    fun logCellVideoUnmute(
        sourceTab: String? = null,
        sourceScene: String? = null,
        sourcePosition: String? = null,
        rankIndex: Long? = null,
        creativeId: String? = null,
        goodsId: String? = null,
        isSelected: String? = null,
        showPrice: Double? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            sourceTab?.let { params.put("source_tab", it) }
            sourceScene?.let { params.put("source_scene", it) }
            sourcePosition?.let { params.put("source_position", it) }
            rankIndex?.let { params.put("rank_index", it) }
            creativeId?.let { params.put("creative_id", it) }
            goodsId?.let { params.put("goods_id", it) }
            isSelected?.let { params.put("is_selected", it) }
            showPrice?.let { params.put("show_price", it) }
        } catch (e: JSONException) {
            ALog.e("HomeLogUtils", "error in HomeLogUtils logCellVideoUnmute " + e.localizedMessage)
        }
        AppLogNewUtils.onEventV3("cell_video_unmute", params)
    }

    /**
     * Sends cell_video_play. In these video events show_price is put last, so a rejected price
     * loses only that key.
     */
    fun logCellVideoPlay(
        sourceTab: String? = null,
        sourceScene: String? = null,
        sourcePosition: String? = null,
        rankIndex: Long? = null,
        creativeId: String? = null,
        goodsId: String? = null,
        isSelected: String? = null,
        showPrice: Double? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            sourceTab?.let { params.put("source_tab", it) }
            sourceScene?.let { params.put("source_scene", it) }
            sourcePosition?.let { params.put("source_position", it) }
            rankIndex?.let { params.put("rank_index", it) }
            creativeId?.let { params.put("creative_id", it) }
            goodsId?.let { params.put("goods_id", it) }
            isSelected?.let { params.put("is_selected", it) }
            showPrice?.let { params.put("show_price", it) }
        } catch (e: JSONException) {
            ALog.e("HomeLogUtils", "error in HomeLogUtils logCellVideoPlay " + e.localizedMessage)
        }
        AppLogNewUtils.onEventV3("cell_video_play", params)
    }

    /**
     * Sends cell_video_play_duration. Here duration is a String and is stored as a string, unlike
     * the long values in logCellClick and logSubtabStayTime.
     */
    fun logCellVideoPlayDuration(
        sourceTab: String? = null,
        sourceScene: String? = null,
        sourcePosition: String? = null,
        rankIndex: Long? = null,
        creativeId: String? = null,
        goodsId: String? = null,
        isSelected: String? = null,
        showPrice: Double? = null,
        duration: String? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            sourceTab?.let { params.put("source_tab", it) }
            sourceScene?.let { params.put("source_scene", it) }
            sourcePosition?.let { params.put("source_position", it) }
            rankIndex?.let { params.put("rank_index", it) }
            creativeId?.let { params.put("creative_id", it) }
            goodsId?.let { params.put("goods_id", it) }
            isSelected?.let { params.put("is_selected", it) }
            showPrice?.let { params.put("show_price", it) }
            // Put after show_price, so a NaN or infinite price also drops duration from the event.
            duration?.let { params.put("duration", it) }
        } catch (e: JSONException) {
            ALog.e("HomeLogUtils", "error in HomeLogUtils logCellVideoPlayDuration " + e.localizedMessage)
        }
        AppLogNewUtils.onEventV3("cell_video_play_duration", params)
    }

    /**
     * Sends cell_click, the widest event here. It combines cell identity, path keys and video
     * progress counters.
     */
    fun logCellClick(
        sourceTab: String? = null,
        sourceScene: String? = null,
        sourcePosition: String? = null,
        pathStartScene: String? = null,
        pathStartPosition: String? = null,
        rankIndex: Long? = null,
        reqId: String? = null,
        goodsId: String? = null,
        isSelected: String? = null,
        showPrice: Double? = null,
        cellContentType: String? = null,
        videoDuration: Long? = null,
        progressTime: Long? = null,
        videoFinishCnt: Long? = null,
        params: JSONObject = JSONObject()
    ) {
        try {
            sourceTab?.let { params.put("source_tab", it) }
            sourceScene?.let { params.put("source_scene", it) }
            sourcePosition?.let { params.put("source_position", it) }
            pathStartScene?.let { params.put("path_start_scene", it) }
            pathStartPosition?.let { params.put("path_start_position", it) }
            rankIndex?.let { params.put("rank_index", it) }
            reqId?.let { params.put("req_id", it) }
            goodsId?.let { params.put("goods_id", it) }
            isSelected?.let { params.put("is_selected", it) }
            showPrice?.let { params.put("show_price", it) }
            cellContentType?.let { params.put("cell_content_type", it) }
            // The three video counters are stored as longs. Like cell_content_type, they come
            // after show_price, so a NaN price removes all four keys at once.
            videoDuration?.let { params.put("video_duration", it) }
            progressTime?.let { params.put("progress_time", it) }
            videoFinishCnt?.let { params.put("video_finish_cnt", it) }
        } catch (e: JSONException) {
            ALog.e("HomeLogUtils", "error in HomeLogUtils logCellClick " + e.localizedMessage)
        }
        // Fires whatever params holds at this point, including caller-supplied keys and any keys
        // added before an exception.
        AppLogNewUtils.onEventV3("cell_click", params)
    }

}
