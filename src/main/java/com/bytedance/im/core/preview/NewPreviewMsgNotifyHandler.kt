/*
 * Singleton that receives NEW_PREVIEW_MSG_NOTIFY pushes and forwards each new-message notice to
 * every registered ConvPreviewManager.
 */
package com.bytedance.im.core.preview

import com.bytedance.im.core.internal.link.handler.BaseNotifyHandler
import com.bytedance.im.core.model.TraceStruct
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.ResponseBody

object NewPreviewMsgNotifyHandler :
    BaseNotifyHandler(IMCMD.NEW_PREVIEW_MSG_NOTIFY.value) {
    /**
     * Adding the same manager twice makes it receive each notice twice, and removeManager drops
     * one entry per call.
     */
    var previewManagerList = arrayListOf<ConvPreviewManager>()

    fun addManager(manager:ConvPreviewManager){
        previewManagerList.add(manager)
    }
    fun removeManager(manager:ConvPreviewManager){
        previewManagerList.remove(manager)
    }

    override fun handleResponse(cmd: Int, response: ResponseBody, traceStruct: TraceStruct) {
        // A response without has_new_message_notify is ignored.
        if (response.has_new_message_notify != null) {
            previewManagerList.forEach {
                it.onReceiveMsg(response.has_new_message_notify)
            }
        }
    }

}
