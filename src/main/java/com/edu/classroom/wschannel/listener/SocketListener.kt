/*
 * Declares the callbacks a socket connection reports through: connection state changes and
 * incoming binary messages tagged with a handler ID.
 */
package com.edu.classroom.wschannel.listener

import com.edu.classroom.wschannel.model.SocketState

interface SocketListener {
    /**
     * 链接状态变更
     */
    fun onStateChanged(socketState: SocketState)

    /**
     * 收到二进制消息
     *
     * @param handlerId 消息标识ID
     */
    fun onBinaryMessage(handlerId: Int, data: ByteArray)
}
