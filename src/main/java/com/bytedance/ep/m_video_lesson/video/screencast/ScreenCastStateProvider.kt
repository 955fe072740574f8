/*
 * Lets callers ask whether a screen cast is running now.
 */
package com.bytedance.ep.m_video_lesson.video.screencast

interface ScreenCastStateProvider {
    fun isCasting(): Boolean
}
