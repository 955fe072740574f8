/*
 * Declares an annotation for value parameters and types that is kept only in source, documented,
 * and has no members.
 */
package com.bytedance.ep.m_video_lesson.videomark

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
annotation class VideoLessonMarkType {
    companion object
}
