/*
 * Source-retained annotation, dropped at compile time; its companion object is empty.
 */
package com.bytedance.ep.m_video_lesson.video.logger

/**
 * 弹幕交互操作类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class DanmakuItemActionType {
    companion object
}
