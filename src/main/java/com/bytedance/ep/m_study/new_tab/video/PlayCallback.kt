/*
 * Receives progress updates and completion events forwarded by LessonVideoController's player
 * listener.
 */
package com.bytedance.ep.m_study.new_tab.video

import com.ss.android.videoshop.entity.PlayConfig

interface PlayCallback {
    public fun onProgress(progress: Int, duration: Int, playConfig: PlayConfig?)
    fun onPlayCompleted()
}
