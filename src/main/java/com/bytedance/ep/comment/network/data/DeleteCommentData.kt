/*
 * Describes a delete action: comment or reply kind, an Int index and untyped data.
 */
package com.bytedance.ep.comment.network.data

class DeleteCommentData(val actionType: ActionType, val index: Int, val data: Any) {

    enum class ActionType {
        HOST_COMMENT,
        REPLY
    }
}
