package com.bytedance.ep.m_video_lesson.root

/**
 * Base type of the lesson callback interfaces; tells lesson rows whether to log their impressions.
 */
internal interface LessonEventBase {
    fun isTrackingEnabled(): Boolean
}
