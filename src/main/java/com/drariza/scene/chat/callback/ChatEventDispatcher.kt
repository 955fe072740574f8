/*
 * Declares how a locally built chat message is posted. A caller can pass only the text and let the
 * defaults fill in the rest.
 */
package com.drariza.scene.chat.callback

import edu.drariza.chat.ChatItem.ChatType
import edu.drariza.chat.ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType

/**
 * 聊天事件分发器接口
 * 定义聊天事件分发器的基础接口
 * 子类需要实现具体的事件分发逻辑
 */
interface ChatEventDispatcher {
    /**
     * With only the text given, the message goes out as a system message with an unknown system
     * event type.
     */
    fun postFakeMessage(
            value: String,
            type: ChatType = ChatType.ChatTypeSystem,
            systemMsgType: ChatSystemEventType = ChatSystemEventType.ChatSystemEventTypeUnknown
    )
}
