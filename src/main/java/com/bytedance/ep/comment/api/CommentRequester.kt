/*
 * Network contract for comment features, where each method receives the LessonStudyApiService to
 * call through, so an implementation need not hold one. Only the two fetch methods report back,
 * through success and error callbacks whose success payloads may be null. Report, like and delete
 * take a Comment and return nothing, so any outcome stays inside the implementation.
 */
package com.bytedance.ep.comment.api

import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetCommentListResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetReplyListByCommentIDRespone
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.rpc_idl.rpc.LessonStudyApiService

interface CommentRequester {
    fun fetchCommentList(
        service: LessonStudyApiService,
        lessonId: Long,
        isCursorRequest: Boolean,
        onSuccess: (GetCommentListResponse?, String?) -> Unit,
        onError: (Throwable) -> Unit
    )

    /**
     * Fetches replies under commentId, with replyId passed alongside it.
     */
    fun fetchReplyList(
        service: LessonStudyApiService,
        commentId: Long,
        replyId: Long,
        onSuccess: (GetReplyListByCommentIDRespone?) -> Unit,
        onError: (Throwable) -> Unit
    )

    fun reportComment(
        service: LessonStudyApiService,
        item: Comment
    )

    fun likeComment(
        service: LessonStudyApiService,
        item: Comment
    )

    fun deleteComment(
        service: LessonStudyApiService,
        item: Comment
    )
}
