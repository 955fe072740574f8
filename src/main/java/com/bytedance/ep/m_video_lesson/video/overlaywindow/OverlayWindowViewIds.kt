/*
 * Supplies the overlay window's resource ids through the LessonCountInfo methods: getLessonNumber
 * gives the video view, getFinishedLessonCount the return button, getTotalLessonCount the close
 * button, and getPriority the layout.
 */
package com.bytedance.ep.m_video_lesson.video.overlaywindow

import com.bytedance.ep.i_video_lesson.LessonCountInfo
import com.bytedance.ep.m_video_lesson.R

/**
 * 视频课详情页面小窗
 * 视频课悬浮小窗口的布局描述
 */
class OverlayWindowViewIds: LessonCountInfo {
    override fun getLessonNumber(): Int {
        return R.id.overlay_video_view
    }

    override fun getFinishedLessonCount(): Int {
        return R.id.overlay_return_button
    }

    override fun getTotalLessonCount(): Int {
        return R.id.overlay_close_button
    }

    override fun getPriority(): Int {
        return R.layout.overlay_window_video
    }
}
