/*
 * Provides a no-op IMessageObserver, so a listener can extend it and override only the message
 * events it needs, such as additions, sends, loads, updates, recalls and clears. Every callback
 * here returns without doing anything, so events a subclass does not handle are dropped.
 */
package com.bytedance.ep.m_im.observer

import com.bytedance.im.core.model.IMessageObserver
import com.bytedance.im.core.model.LocalPropertyItem
import com.bytedance.im.core.model.Message
import com.bytedance.im.core.model.ModifyMsgPropertyMsg
import com.bytedance.im.core.model.ReceiveMsgExtra
import com.bytedance.im.core.model.SendMsgMetrics

open class MessageListenerBase : IMessageObserver {
    /**
     * Nullable message and list parameters let callers pass null, and these base bodies ignore
     * them.
     */
    override fun onAddMessage(index: Int, message: Message?) {
    }

    override fun onSendMessage(index: Int, message: Message?, metric: SendMsgMetrics?) {
    }

    override fun onSendMessageAsyncResp(message: Message?, statuscode: Boolean) {}
    override fun onSendModifyPropertyMsg(index: Int, entity: ModifyMsgPropertyMsg?) {}
    override fun onDelMessage(message: Message?) {
    }

    override fun onGetModifyPropertyMsg(
            message: Message?,
            oldProperties: Map<String, List<LocalPropertyItem>>?,
            newProperties: Map<String, List<LocalPropertyItem>>?
    ) {
    }

    override fun onLoadNewer(list: List<Message>?, hasMore: Boolean) {}
    override fun onLoadOlder(list: List<Message>?, hasMore: Boolean) {}
    override fun onUpdateMessage(
            list: List<Message>?,
            msgUuidPropertyMap: Map<String, Map<String, String>>?,
            updateMsgType: Int
    ) {
    }

    override fun onRecallMessage(message: Message?) {
    }

    /**
     * conversationId, plus extra and from in the next two callbacks, are declared non-null. Kotlin
     * checks them on entry, so a null from a Java caller throws even though the body is empty.
     */
    override fun onClearMessage(conversationId: String, allClear: Boolean) {
    }

    override fun onGetMessage(list: List<Message>?, index: Int, extra: ReceiveMsgExtra) {
    }

    override fun onQueryMessage(list: List<Message>?, index: Int, from: String) {
    }
}
