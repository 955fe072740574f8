/*
 * Builds a new ByteCastAppStateListener on each call, so no two listeners share serviceBound
 * state.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

object ByteCastAppStateListenerFactory : (() -> ByteCastAppStateListener) {
    override fun invoke(): ByteCastAppStateListener {
        return ByteCastAppStateListener()
    }
}
