/*
 * Creates a PositionListener on each call, wired to ProgressHandler so that every reported
 * position flows into the store.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.PositionListener

object ByteCastServiceFactory : () -> PositionListener {
    override fun invoke(): PositionListener {
        return PositionListener(ProgressHandler)
    }
}
