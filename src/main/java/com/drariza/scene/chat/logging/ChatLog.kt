/*
 * Chat logging object built on a SceneLogger tagged "chat". It writes one info line per received
 * operator and reports comment-click events through an EventSink. logOperator builds its line from
 * the operator's runtime class simple name plus the message ids it carries. reportCommentClick
 * packs the success flag into a Bundle before handing it to the sink under a fixed event name.
 */
package com.drariza.scene.chat.logging

import android.os.Bundle
import com.drariza.scene.base.log.SceneLogger
import com.edu.classroom.base.event.EventSink
import com.edu.classroom.im.api.Operator

/**
 * 聊天日志工具类
 * 负责处理聊天系统的日志记录和埋点上报
 */
object ChatLog : SceneLogger("chat") {

    /**
     * 记录操作符信息
     * @param op 操作符对象
     */
    fun logOperator(op: Operator) {
        StringBuilder().apply {
            // simpleName is read from the runtime class, so each subtype logs its own name, such
            // as Append, rather than the sealed parent's name.
            append("Got an operator named [${op::class.java.simpleName}], ")
            // Append, Reload and Insert log every item's msg_id as an array string, e.g. ids 7 and
            // 9 give "[7, 9]", and an empty list gives "[]". Update logs its single item's id, and
            // any other operator type logs "empty".
            append(
                    when (op) {
                        is Operator.Append -> {
                            op.items.map { it.msg_id }
                                    .toTypedArray()
                                    .contentToString()
                        }
                        is Operator.Update -> {
                            op.item.msg_id.toString()
                        }
                        is Operator.Reload -> {
                            op.items.map { it.msg_id }
                                    .toTypedArray()
                                    .contentToString()
                        }
                        is Operator.Insert -> {
                            op.items.map { it.msg_id }
                                    .toTypedArray()
                                    .contentToString()
                        }
                        else -> "empty"
                    }
            )
        }.run {
            i(toString())
        }
    }

    /**
     * 上报评论点击事件
     * @param eventSink 事件接收器
     * @param success 是否成功
     */
    fun reportCommentClick(eventSink: EventSink, success: Boolean) {
        // The flag is stored as the text "true" or "false" rather than as a boolean extra, so
        // readers of the event must compare strings.
        Bundle().apply {
                    putString("is_success", success.toString())
                }
                .let {
                    eventSink.onEvent("classroom_EP_mobile_comment_click", it)
                }
    }
}
