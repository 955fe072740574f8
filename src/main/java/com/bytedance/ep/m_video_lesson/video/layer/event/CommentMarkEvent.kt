/*
 * Carries a Comment and an optional Mark, defaulting to null, as properties of a COMMENT_MARK
 * player event.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.ss.android.videoshop.event.BaseEvent

class CommentMarkEvent(val videoMark: Comment, val mark: Mark? = null) : BaseEvent(PlayerEvent.COMMENT_MARK)
