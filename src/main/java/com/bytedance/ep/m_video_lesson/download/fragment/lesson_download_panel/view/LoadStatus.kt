/*
 * States of a panel load, passed to onLoadStatusChanged.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.view

enum class LoadStatus {
    INIT,
    LOADING,
    SUCCEED,
    FAILED
}
