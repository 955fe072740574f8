/*
 * Source-retained annotation, dropped at compile time; its companion object is empty.
 */
package com.bytedance.ep.m_video_lesson.video.logger

/**
 * 弹幕输入方式
 */
@Retention(AnnotationRetention.SOURCE)
annotation class DanmakuInputSource {
    companion object
}
