/*
 * Reducer that throws away the whole state and returns a default ByteCastState.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

object StateClearUpdater : (ByteCastState) -> ByteCastState {

    override fun invoke(state: ByteCastState): ByteCastState {
        return ByteCastState()
    }
}
