/*
 * Builds the display text for a Mark as an OperationMarkContent. For markType 2 it counts question
 * wrappers; for markType 1 it counts keypoint wrappers and keeps the last matching wrapper and its
 * text. Any other markType returns an empty content. A single Comment adds one to both the user's
 * count and the total. A CommentAggr adds its baseUserCommentCount to the user's count and its
 * totalCommentCount to the total. The isEnabled flag only chooses the wording when the user and
 * others both asked questions.
 */
@file:JvmName("MarkContentBuilder")

package com.bytedance.ep.m_video_lesson.videomark

import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.m_video_lesson.video.mark.OperationMarkContent
import com.bytedance.ep.m_video_lesson.utils.CoursePlayUtils
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.CommentAggr
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment

fun buildMarkContent(mark: Mark): OperationMarkContent {
    val isEnabled = CoursePlayUtils.isVideoMarkIgnoreOther()
    val markContent = OperationMarkContent()
    if (mark.markType == 2) {
        var userQuestionCount = 0L
        var userCount: Long = 0L
        mark.markWrapperList.forEach {
            // Only wrappers whose own type matches the mark type are counted; videoMarkType throws
            // for a wrapper holding neither a Comment nor a CommentAggr.
            if (it.videoMarkType() == 2) {
                val type = it.videoMark
                if (type is Comment) {
                    userQuestionCount++;
                    userCount++;
                } else if (type is CommentAggr) {
                    userQuestionCount += type.baseUserCommentCount;
                    userCount.let { type.totalUserCount }
                    userCount += type.totalCommentCount

                }
            }
        }
        // Example: one Comment plus an aggregate with baseUserCommentCount 0 and totalCommentCount
        // 3 gives counts 1 and 4, so the last branch is taken.
        markContent.content = if (userQuestionCount == 0L) {
            "大家提出了${userCount}个问题"
        } else if (userQuestionCount == userCount) {
            "你提出了${userCount}个问题"
        } else {
            if (isEnabled) {
                "你提出了${userQuestionCount}个问题"
            } else {
                "你和其他人提出了${userCount}个问题"
            }
        }
        return markContent
    } else if (mark.markType == 1) {
        var userKeypointCount = 0L
        var userCount: Long = 0L
        // Both end up holding the last matching wrapper of either kind, so the order of
        // markWrapperList decides which text is shown.
        var tempMarkWrapper: VideoLessonMarkWrapper? = null
        var tempContent = ""
        mark.markWrapperList.forEach {
            if (it.videoMarkType() == 1) {
                val type = it.videoMark
                if (type is Comment) {
                    userKeypointCount++;
                    userCount++;
                    // A null comment text becomes empty, which later falls through to the
                    // placeholder below.
                    tempContent = type.content ?: ""
                    tempMarkWrapper = it
                } else if (type is CommentAggr) {
                    userKeypointCount += type.baseUserCommentCount;
                    userCount += type.totalCommentCount
                    userCount.let { type.totalUserCount }
                    // Without the user's own keypoint text the previous content is kept and stays editable
                    tempContent = if (type.baseUserKeypointContent.isNullOrEmpty()){
                        markContent.canEdit = true
                        tempContent
                    }else{
                        markContent.canEdit = false
                        type.baseUserKeypointContent ?: ""
                    }
                    tempMarkWrapper = it
                }
            }
        }
        // The count starts at 0 and only has non-negative amounts added, so this branch is taken
        // only when the user has marked it themselves.
        markContent.content = if (userKeypointCount > 0L) {
            // Blank text falls back to a placeholder prompt and is always editable, whichever way
            // canEdit was set in the loop.
            if (tempContent.isNotBlank()) {
                tempContent
            } else {
                markContent.canEdit = true
                "写点想法"
            }
        } else {
            "其他${userCount - userKeypointCount}人标记了重要"
        }
        // Both are set even when nothing matched, leaving a null wrapper and empty original text.
        markContent.markWrapper = tempMarkWrapper
        markContent.originMarkContent = tempContent

    }
    return markContent
}

/**
 * Both checks return a constant true.
 */
fun isMarkContentSupported(): Boolean = true

fun isImportantMarkEnabled(): Boolean = true
