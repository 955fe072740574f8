/*
 * Player layout states, each carrying the string that is sent as screen_status.
 */
package com.bytedance.ep.m_video_lesson.logger

enum class ScreenStatus(val desc: String) {
    HALF_SCREEN("half"),
    PORTRAIT_FULLSCREEN("portrait_full"),
    LANDSCAPE_FULLSCREEN("landscape_full")
}
