/*
 * Pairs a CommentMoreItem and an index with a load-more or hide action.
 */
package com.bytedance.ep.comment.network.data

class ReplyMoreData(val type: ActionType, val index: Int, val moreItem: CommentMoreItem) {

    enum class ActionType {
        LOAD_MORE,
        HIDE
    }
}
