/*
 * Source-retained annotation, allowed only on functions and value parameters; no members.
 */
package com.bytedance.ep.m_video_lesson.video.logger

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION,AnnotationTarget.VALUE_PARAMETER)
annotation class SeekDirection
