package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.ProgressController

object ByteCastServiceFactory : () -> ProgressController {
    override fun invoke(): ProgressController {
        // Every controller gets the shared ProgressHandler singleton.
        return ProgressController(ProgressHandler)
    }
}
