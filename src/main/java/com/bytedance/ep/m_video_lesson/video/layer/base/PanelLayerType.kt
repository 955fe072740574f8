/*
 * Source-only marker annotation for parameters and types, declaring no members.
 */
package com.bytedance.ep.m_video_lesson.video.layer.base

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class PanelLayerType {
    companion object
}
