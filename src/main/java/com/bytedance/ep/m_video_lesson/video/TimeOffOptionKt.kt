/*
 * Tells whether an option's whole label is digits, a colon and digits, as in 30:00.
 */
package com.bytedance.ep.m_video_lesson.video

import com.bytedance.ep.m_video_lesson.video.TimedPauseController.TimeOffOption

fun TimeOffOption.isClockText(): Boolean {
    return "\\d+:\\d+".toRegex().matches(text)
}
