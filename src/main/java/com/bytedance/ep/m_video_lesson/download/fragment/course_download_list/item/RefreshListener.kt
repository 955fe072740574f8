/*
 * Callback that a downloading row registers so it can repaint its progress on each refresh.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item

interface RefreshListener {
    fun onRefresh()
}
