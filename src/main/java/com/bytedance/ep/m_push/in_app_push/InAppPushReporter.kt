/*
 * Sends analytics through LogEvent. ep_push_show and ep_push_click carry the same IM fields, and
 * in_app_push_get records which page fetched a push and whether it was shown.
 */
package com.bytedance.ep.m_push.in_app_push

import com.bytedance.ep.business_utils.debug.LogEvent

object InAppPushReporter {

    /**
     * A conversation_type of "1" maps to private and "2" to group. Any other value, or a missing
     * key, sends an empty chat_type. The model's logExtras are appended after the fixed fields.
     */
    fun reportShow(model: IMInAppPushModel) {
        //埋点
        LogEvent.EventBuilder.obtain("ep_push_show")
            .addLong("rule_id", model.rid64)
            .addString("push_type", "im")
            .addString(
                "chat_type",
                when (model.getExtraParam("conversation_type")) {
                    "1" -> "private"
                    "2" -> "group"
                    else -> ""
                }
            )
            .addString("conversation_id", model.getExtraParam("conversation_id") ?: "")
            .addAll(model.logExtras)
            .flush()
    }

    fun reportClick(model: IMInAppPushModel) {
        //埋点
        LogEvent.EventBuilder.obtain("ep_push_click")
            .addLong("rule_id", model.rid64)
            .addString("push_type", "im")
            .addString(
                "chat_type",
                when (model.getExtraParam("conversation_type")) {
                    "1" -> "private"
                    "2" -> "group"
                    else -> ""
                }
            )
            .addString("conversation_id", model.getExtraParam("conversation_id") ?: "")
            .addAll(model.logExtras)
            .flush()
    }

    /**
     * is_show is numeric; for example, true sends 1 and false sends 0.
     */
    fun reportPageGet(page: String, isShow: Boolean) {
        LogEvent.EventBuilder.obtain("in_app_push_get")
            .addString("get_push_page", page)
            .addInt("is_show", if (isShow) 1 else 0)
            .flush()
    }
}
