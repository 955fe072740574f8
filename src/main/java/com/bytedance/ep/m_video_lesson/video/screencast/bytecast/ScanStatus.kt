/*
 * Defines three scan states as a plain enum with no behavior.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

enum class ScanStatus {
    IDLE, SUCCESS, FAILED
}
