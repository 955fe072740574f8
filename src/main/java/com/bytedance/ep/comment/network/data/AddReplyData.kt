/*
 * Pairs an untyped target item with whether it is a host comment or a reply.
 */
package com.bytedance.ep.comment.network.data

class AddReplyData(val type: ActionType, val targetItem: Any) {

    enum class ActionType {
        HOST_COMMENT,
        REPLY
    }
}
