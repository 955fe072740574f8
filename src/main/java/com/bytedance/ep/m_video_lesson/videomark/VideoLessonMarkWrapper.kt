/*
 * Wraps a mark payload, expected to be a Comment or a CommentAggr, and reads its offset time and
 * comment type from whichever one it holds. Each accessor throws IllegalStateException for any
 * other payload, including null.
 */
package com.bytedance.ep.m_video_lesson.videomark

import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.CommentAggr
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import java.io.Serializable

/**
 * As data-class properties, both videoMark and the mutable isPublic take part in equals and
 * hashCode. Java serialization fails at runtime if videoMark is not serializable.
 */
data class VideoLessonMarkWrapper(val videoMark: Any?, var isPublic: Boolean = false) : Serializable {

    fun videoMarkTime(): Int {
        if (videoMark is Comment) {
            // offsetTime is a Long, so toInt truncates values outside the Int range.
            return videoMark.offsetTime.toInt()
        } else if (videoMark is CommentAggr) {
            return videoMark.offsetTime.toInt()
        }
        throw IllegalStateException("videoMark is not VideoLessonMark or VideoLessonMarkAggr  place check")
    }

    fun videoMarkType(): Int {
        if (videoMark is Comment) {
            return videoMark.commentType
        } else if (videoMark is CommentAggr) {
            return videoMark.commentType
        }
        throw IllegalStateException("videoMark is not VideoLessonMark or VideoLessonMarkAggr  place check")
    }

}
