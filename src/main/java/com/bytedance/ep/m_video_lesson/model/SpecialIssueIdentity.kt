/*
 * A marker annotation retained only in source, so it is dropped at compile time and has no runtime
 * effect.
 */
package com.bytedance.ep.m_video_lesson.model

@Retention(AnnotationRetention.SOURCE)
annotation class SpecialIssueIdentity {
    companion object
}
