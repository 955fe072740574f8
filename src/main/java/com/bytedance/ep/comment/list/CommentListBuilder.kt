/*
 * Turns Comment models into a flat list of DiffableItem rows. Each comment row is followed by its
 * inline ReplyItem rows, plus a ReplyMoreItem when more replies exist than were delivered. Each
 * comment gets one CommentMoreItem, which all of its rows share; it records the reply counts that
 * buildReplyList later reads to skip replies already shown inline. Each method returns the
 * PatchProxy result instead when the proxy reports support.
 */
package com.bytedance.ep.comment.list

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.comment.item.CommentItem
import com.bytedance.ep.comment.item.ReplyItem
import com.bytedance.ep.comment.item.ReplyMoreItem
import com.bytedance.ep.comment.network.data.CommentMoreItem
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.ReplyData
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object CommentListBuilder {

    /**
     * Passed to the PatchProxy.proxy call at the top of each method.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun buildCommentList(commentList: List<Comment>?): List<DiffableItem> {
        val patchRes = PatchProxy.proxy(arrayOf(commentList), null, changeQuickRedirect, true, 2413)
        return if (patchRes.isSupported) {
            patchRes.result as MutableList<DiffableItem>
        } else {
            val itemList = mutableListOf<DiffableItem>()
            // A null commentList gives an empty list. A comment whose replyDataList is null or
            // empty yields only its CommentItem, and its CommentMoreItem keeps its default values.
            commentList?.forEach { comment ->
                val moreItem = CommentMoreItem()
                itemList.add(
                        CommentItem(
                                loadMoreItem = moreItem,
                                comment = comment
                        )
                )

                comment.replyDataList?.takeIf { it.isNotEmpty() }?.let {
                    it.forEach { replyData ->
                        itemList.add(
                                ReplyItem(
                                        loadMoreItem = moreItem,
                                        reply = replyData
                                )
                        )
                    }
                    // Example: 2 inline replies with replyTotalCount 5 give endTime 2, startTime 5
                    // and selected true, and because 5 > 2 a ReplyMoreItem row follows the
                    // replies. With replyTotalCount 2, no such row is added.
                    moreItem.endTime = it.size.toLong()
                    // playTime holds the comment id, or 0 when commentId is null.
                    moreItem.playTime = comment.commentId?.toLong() ?: 0L
                    moreItem.startTime = comment.replyTotalCount
                    moreItem.selected = comment.replyTotalCount.toInt() > (comment.replyDataList?.size
                            ?: 0)
                    if (moreItem.startTime > moreItem.endTime) {
                        itemList.add(ReplyMoreItem(loadMoreItem = moreItem))
                    }
                }
            }
            itemList
        }
    }


    @JvmStatic
    fun buildReplyList(replyDataList: List<ReplyData>?, moreItem: CommentMoreItem): List<DiffableItem> {
        val patchRes = PatchProxy.proxy(arrayOf(replyDataList, moreItem), null, changeQuickRedirect, true, 2412)
        return if (patchRes.isSupported) {
            patchRes.result as MutableList<DiffableItem>
        } else {
            // Skips the first endTime replies unless pauseTime is set
            var playTime = if (moreItem.endTime > 0 && moreItem.pauseTime == 0L) moreItem.endTime else 0L
            val itemList = mutableListOf<DiffableItem>()
            // endTime is the inline reply count set by buildCommentList. Example: endTime 2,
            // pauseTime 0 and five replies make playTime run 2, 1, 0, -1, -2, so the first two are
            // dropped and three ReplyItems are returned. A nonzero pauseTime keeps all five, and a
            // null list returns an empty one.
            replyDataList?.forEach {
                if (playTime <= 0) {
                    itemList.add(
                            ReplyItem(
                                    loadMoreItem = moreItem,
                                    reply = it,
                                    highlighted = false
                            )
                    )
                }
                playTime--
            }
            itemList
        }
    }

    @JvmStatic
    fun createCommentItem(comment: Comment): CommentItem {
        val patchRes = PatchProxy.proxy(arrayOf(comment), null, changeQuickRedirect, true, 2411)
        return if (patchRes.isSupported) {
            patchRes.result as CommentItem
        } else {
            return CommentItem(
                    CommentMoreItem(),
                    comment
            )
        }
    }
}
