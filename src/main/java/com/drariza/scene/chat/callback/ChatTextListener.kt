/*
 * Callback contract that receives the chat input's message length whenever the input text changes.
 */
package com.drariza.scene.chat.callback

/**
 * 文本监听回调接口
 * 用于监听聊天输入文本的变化
 */
interface ChatTextListener {
    fun onInputTextChange(messageLength: Int)
}
