/*
 * Builds course-material log events, one builder chain per method: obtain names the event, each
 * add call attaches a parameter, and flush ends the chain. The object holds no state, so its
 * methods can be called in any order from any screen. Booleans go out through stringValue or
 * intValue depending on the key, and Long ids go out as decimal strings, so each key keeps one
 * type across events. For example, is_preview is always a string, while is_download is always an
 * int.
 */
package com.bytedance.ep.m_course_material.util

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.utils.intValue
import com.bytedance.ep.utils.stringValue

object MaterialEventTracker {

    /**
     * Sent when a detail page shows. is_download is sent as an int flag, while is_preview is sent
     * as a string.
     */
    fun trackDetailShow(
            materialToken: String?,
            materialType: Int,
            isPreview: Boolean,
            courseId: Long,
            goodsId: Long,
            isDownload: Boolean
    ) {
        LogEvent.EventBuilder
                .obtain("course_material_detail_show")
                .addString("course_material_id", materialToken)
                .addInt("course_material_type", materialType)
                .addString("is_preview", isPreview.stringValue)
                .addString("course_id", courseId.toString())
                .addString("goods_id", goodsId.toString())
                .addInt("is_download", isDownload.intValue)
                .flush()
    }

    /**
     * Carries no is_preview key, because the event name itself marks the preview page.
     */
    fun trackPreviewShow(
        materialToken: String?,
        materialType: Int,
        courseId: Long,
        goodsId: Long
    ) {
        LogEvent.EventBuilder
            .obtain("course_material_preview_show")
            .addString("course_material_id", materialToken)
            .addInt("course_material_type", materialType)
            .addString("course_id", courseId.toString())
            .addString("goods_id", goodsId.toString())
            .flush()
    }

    /**
     * isPaid is sent under the key "is_bought", and trackClick uses the same mapping.
     */
    fun trackListShow(
            courseId: Long,
            goodsId: Long,
            courseInfo: String?,
            isPaid: Boolean,
            enterFrom: String?,
            source: String?,
            isHalfScreen: Boolean,
            isEmpty: Boolean
    ) {
        LogEvent.EventBuilder
                .obtain("course_material_list_show")
                .addString("course_id", courseId.toString())
                .addString("goods_id", goodsId.toString())
                .addString("course_info", courseInfo)
                .addString("is_bought", isPaid.stringValue)
                .addString("enter_from", enterFrom)
                .addString("source", source)
                .addString("is_half_screen", isHalfScreen.stringValue)
                .addString("is_empty", isEmpty.stringValue)
                .flush()
    }

    /**
     * BottomShareDialogFragment calls this with values read from its log bundle. action and
     * eventPage are the only fields not read from that bundle.
     */
    fun trackOperationClick(
            materialToken: String?,
            materialType: Int,
            isPreview: Boolean,
            courseId: Long,
            goodsId: Long,
            courseInfo: String?,
            action: String?,
            eventPage: String?
    ) {
        LogEvent.EventBuilder
                .obtain("course_material_operation_click")
                .addString("course_material_id", materialToken)
                .addInt("course_material_type", materialType)
                .addString("is_preview", isPreview.stringValue)
                .addString("course_id", courseId.toString())
                .addString("goods_id", goodsId.toString())
                .addString("course_info", courseInfo)
                .addString("action", action)
                .addString("event_page", eventPage)
                .flush()
    }

    /**
     * success becomes the literal "success" or "fail" rather than stringValue. failReason is
     * passed through even when success is true.
     */
    fun trackDownloadResult(
            materialToken: String?,
            materialType: Int,
            isPreview: Boolean,
            courseId: Long,
            goodsId: Long,
            courseInfo: String?,
            success: Boolean,
            failReason: String?
    ) {
        LogEvent.EventBuilder
                .obtain("course_material_download_result")
                .addString("course_material_id", materialToken)
                .addInt("course_material_type", materialType)
                .addString("is_preview", isPreview.stringValue)
                .addString("course_id", courseId.toString())
                .addString("goods_id", goodsId.toString())
                .addString("course_info", courseInfo)
                .addString("result", if (success) "success" else "fail")
                .addString("fail_reason", failReason)
                .flush()
    }

    /**
     * index is sent as "rank_index" in string form, so 3 becomes "3".
     */
    fun trackClick(
            materialToken: String?,
            materialType: Int,
            isPreview: Boolean,
            index: Int,
            courseId: Long,
            goodsId: Long,
            courseInfo: String?,
            isPaid: Boolean,
            enterFrom: String?,
            source: String?,
            isDownload: Boolean
    ) {
        LogEvent.EventBuilder
                .obtain("course_material_click")
                .addString("course_material_id", materialToken)
                .addInt("course_material_type", materialType)
                .addString("is_preview", isPreview.stringValue)
                .addString("rank_index", index.toString())
                .addString("course_id", courseId.toString())
                .addString("goods_id", goodsId.toString())
                .addString("course_info", courseInfo)
                .addString("is_bought", isPaid.stringValue)
                .addString("enter_from", enterFrom)
                .addString("source", source)
                .addInt("is_download", isDownload.intValue)
                .flush()
    }

}
