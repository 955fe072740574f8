/*
 * Carries a possibly null list of CommentNotice items as a property of a COMMENT_NOTICE player
 * event.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.CommentNotice
import com.ss.android.videoshop.event.BaseEvent

class CommentNoticeEvent(val notices: List<CommentNotice>?) : BaseEvent(PlayerEvent.COMMENT_NOTICE)
