package com.drariza.scene.chat.callback

/**
 * 消息发送接口
 * 定义消息发送的基础接口
 * 子类需要实现具体的消息发送逻辑
 */
interface ChatSendAction {
    fun onMessageText(text: String)
}
