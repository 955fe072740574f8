/*
 * Source-retained annotation, dropped at compile time; its companion object is empty.
 */
package com.bytedance.ep.m_video_lesson.video.logger

/**
 * 视频播放页面样式
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ScreenState {
    companion object
}
