/*
 * Mutable, serializable holder that pairs an optional mark wrapper with its current text, an edit
 * flag and the original text, which starts empty.
 */
package com.bytedance.ep.m_video_lesson.video.mark

import com.bytedance.ep.m_video_lesson.videomark.VideoLessonMarkWrapper
import java.io.Serializable

data class OperationMarkContent(
    var markWrapper: VideoLessonMarkWrapper? = null,
    var content: String? = null,
    var canEdit: Boolean = false,
    var originMarkContent: String = ""
) : Serializable
