/*
 * Builds rows from two comments and checks the kind of each row in order, the load-more item
 * shared by a comment and its "more" row, and that a reply page leaves out the replies already
 * shown inline.
 */
package com.bytedance.ep.comment.list

import com.bytedance.ep.comment.item.CommentItem
import com.bytedance.ep.comment.item.ReplyItem
import com.bytedance.ep.comment.item.ReplyMoreItem
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.ReplyData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The comment list's rows: a comment, its inline replies, a "more" row while replies are left; paging skips those shown. */
class CommentListBuilderTest {
    private fun reply(id: Int) = ReplyData(replyId = "r$id", content = "reply $id")

    @Test
    fun aCommentWithMoreRepliesThanShownGetsAMoreRowAndPagingSkipsTheShownOnes() {
        val replies = (1..5).map { reply(it) }
        // Five replies in all with two shown inline leaves three, so a "more" row follows the two
        // reply rows; the comment with no replies gets only its own row.
        val withReplies = Comment(commentId = "7", content = "why?", replyTotalCount = 5, replyDataList = replies.take(2))
        val alone = Comment(commentId = "8", content = "thanks")

        val rows = CommentListBuilder.buildCommentList(listOf(withReplies, alone))

        assertEquals(listOf(CommentItem::class, ReplyItem::class, ReplyItem::class, ReplyMoreItem::class, CommentItem::class), rows.map { it::class })
        val more = (rows[0] as CommentItem).loadMoreItem
        // The comment row and the "more" row hold the very same load-more object.
        assertSame(more, (rows[3] as ReplyMoreItem).loadMoreItem)
        assertTrue(more.selected)
        // The playTime is 7, the same number as this comment's id.
        assertEquals(7L, more.playTime)

        // All five replies go in, and the two already shown are skipped, which leaves r3 to r5.
        val page = CommentListBuilder.buildReplyList(replies, more)
        assertEquals(listOf("r3", "r4", "r5"), page.map { (it as ReplyItem).reply.replyId })
    }
}
