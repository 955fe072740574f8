/*
 * Sends the material_add_confirm analytics event. When PatchProxy.proxy does not take over the
 * call, each non-null argument is written into params under a snake_case key, and the object is
 * then passed to AppLogNewUtils.onEventV3.
 */
package com.bytedance.ep.analytics

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.agilelogger.ALog
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONException
import org.json.JSONObject

object MaterialEventHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * No parameter has a default, so callers must pass all nine, though any field may be null. The
     * required params object is changed in place, and a null field leaves any key the caller
     * already set untouched.
     */
    @JvmStatic
    fun logMaterialAddConfirm(
            conversationId: String?,
            courseId: String?,
            enterFrom: String?,
            entrance: String?,
            isPublic: String?,
            picCnt: Long?,
            scene: String?,
            videoCnt: Long?,
            params: JSONObject
    ) {
        if (PatchProxy.proxy(arrayOf(conversationId, courseId, enterFrom, entrance, isPublic, picCnt, scene, videoCnt, params), null, changeQuickRedirect, true, 4833).isSupported) {
            return
        }

        try {
            conversationId?.let {
                params.put("conversation_id", it)
            }
            courseId?.let {
                params.put("course_id", it)
            }
            enterFrom?.let {
                params.put("enter_from", it)
            }
            entrance?.let {
                params.put("entrance", it)
            }
            isPublic?.let {
                params.put("is_public", it)
            }
            // picCnt and videoCnt are Longs and are stored as JSON numbers; the other fields are
            // strings.
            picCnt?.let {
                params.put("pic_cnt", it)
            }
            scene?.let {
                params.put("scene", it)
            }
            videoCnt?.let {
                params.put("video_cnt", it)
            }

        } catch (e: JSONException) {
            // A failed put is only logged. The event below is still sent with whatever keys were
            // added before the failure.
            ALog.e("MaterialEventHelper", "error in MaterialEventHelper logMaterialAddConfirm " + e.localizedMessage)
        }
        AppLogNewUtils.onEventV3("material_add_confirm", params)
    }
}
