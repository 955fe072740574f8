/*
 * Declares how operator callbacks are registered, either against an operator class and an item
 * filter or as plain listeners that can later be removed.
 */
package com.drariza.scene.chat.callback

import com.edu.classroom.im.api.ChatItemFilter
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorCallback

/**
 * 聊天操作器注册器接口
 * 定义聊天系统中操作器注册和监听的功能
 */
interface ChatOperatorRegistry {
    fun registerOperator(operatorClass: Class<out Operator>?, filter: ChatItemFilter, callback: OperatorCallback)
    fun registerListener(callback: OperatorCallback)
    fun unregisterListener(listener: OperatorCallback)
}
