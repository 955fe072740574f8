/*
 * Lets a host expose its VideoLogger through one read-only property.
 */
package com.bytedance.ep.m_video_lesson.logger

import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger

interface VideoLoggerProvider {

    val videoLogger: VideoLogger
}
