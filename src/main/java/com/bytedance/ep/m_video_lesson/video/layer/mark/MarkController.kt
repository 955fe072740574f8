package com.bytedance.ep.m_video_lesson.video.layer.mark

import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.m_video_lesson.videomark.VideoLessonMarkWrapper
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment

/**
 * The player's marks (written from its callers: the mark layers and the more-action panel, which
 * asks the page's one to redraw its marks after the "ignore others' marks" switch).
 */
interface MarkController {
    fun refreshMarks()

    fun findMark(time: Int): Mark?

    fun addCommentMark(comment: Comment, onAdded: (Long) -> Unit)

    fun updateMark(commentId: Long, markTime: Int, removed: Boolean)

    fun bindMarkWrapper(wrapper: VideoLessonMarkWrapper, onBound: (oldId: Long, newId: Long) -> Unit)
}
