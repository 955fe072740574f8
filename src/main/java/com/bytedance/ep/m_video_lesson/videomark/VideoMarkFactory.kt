/*
 * Builds a Comment for the current user at a video position, with a fixed id of "0", a fixed user
 * name, and a creation time in seconds from DateTimeUtils.
 */
package com.bytedance.ep.m_video_lesson.videomark

import com.bytedance.ep.i_account.extensions.getCurUser2
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.utils.DateTimeUtils

class VideoMarkFactory {

    companion object {
        /**
         * videoLocation becomes offsetTime and a null content becomes empty. The user id and
         * avatar stay null when getCurUser2 returns null.
         */
        fun createComment(videoLocation: Int, type: Int, content: String? = ""): Comment {
            return Comment(
                commentId = "0",
                userId = getCurUser2()?.userId?.toString(),
                commentType = type,
                content = content ?: "",
                offsetTime = videoLocation.toLong(),
                createTime = DateTimeUtils.getCurrentTimeSeconds(),
                userName = "我",
                userProfile = getCurUser2()?.avatarUrl
            )
        }
    }

}
