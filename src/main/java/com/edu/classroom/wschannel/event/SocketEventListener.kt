/*
 * Declares a single callback that receives each message-level ClientItem.
 */
package com.edu.classroom.wschannel.event

/**
 * 消息级别的回调
 */
interface SocketEventListener {
    fun onMessage(item: ClientItem)
}
