/*
 * Global IM message listener, registered by IMService.init, that forwards SDK message events to
 * IMChannelPlugin for Flutter. The add, send and update callbacks let the base class act first. A
 * received batch is scanned for type-1002 messages that may open a platform dialog, is handed to
 * MessageStore when no activity is in front, is logged, and is then forwarded.
 */
package com.bytedance.ep.m_im

import com.bytedance.ep.i_im.PlatformGivingHelper
import com.bytedance.ep.m_im.bridge.IMChannelPlugin
import com.bytedance.ep.m_im.message.MessageStore
import com.bytedance.ep.m_im.observer.MessageListenerBase
import com.bytedance.im.core.model.Message
import com.bytedance.im.core.model.ReceiveMsgExtra
import com.bytedance.im.core.model.SendMsgMetrics
import com.ss.android.agilelogger.ALog
import org.json.JSONObject

class MessageObserver : MessageListenerBase() {

    override fun onAddMessage(i: Int, message: Message?) {
        super.onAddMessage(i, message)
        IMChannelPlugin.notifyAddMessage(i, message)
    }

    override fun onSendMessage(i: Int, message: Message?, sendMsgMetrics: SendMsgMetrics?) {
        super.onSendMessage(i, message, sendMsgMetrics)
        IMChannelPlugin.notifySendMessage(i, message)
    }

    override fun onUpdateMessage(list: List<Message>?, map: Map<String, Map<String, String>>?,
                                 i: Int) {
        super.onUpdateMessage(list, map, i)
        // A null update list still reaches the base class but is not forwarded.
        if (null != list) {
            IMChannelPlugin.notifyUpdateMessages(list)
        }
    }

    override fun onGetMessage(list: List<Message>?, i: Int,
                              extra: ReceiveMsgExtra) {
        if (null == list) {
            return
        }

        // Any parse failure, such as non-JSON content, a missing key or a non-numeric task_id, is
        // swallowed per message so the rest of the batch is still processed. Content
        // {"content":"{\"task_id\":\"42\"}"} leads to showPlatformDialog(42, 0).
        list.forEach { message ->
            try {
                // messages of type 1002 carry a task id inside their nested content
                if (message.msgType == 1002) {
                    val displayContent = JSONObject(message.content).getString("content")
                    val taskId = JSONObject(displayContent).getString("task_id")
                    PlatformGivingHelper.showPlatformDialog(taskId.toLong(),0)
                }
            } catch (e: Exception) {
            }
        }

        // While any activity is resumed, the store is skipped and only the Flutter side receives
        // the list.
        if (!ActivityLifecycleTracker.isInForeground()) {
            MessageStore.handleMessages(list)
        }

        // Logs each message as full Gson JSON, prefixed with its creation time.
        list.forEach { message ->
            ALog.d("IMClient", IMService.sdf.format(message.createdAt) + " 收到消息:" + IMService.gson.toJson(message))
        }
        IMChannelPlugin.notifyMessages(list)
    }
}
