/*
 * Callback the downloading-list controller invokes on each progress refresh tick.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.adapter

interface RefreshListener {
    fun onRefresh()
}
