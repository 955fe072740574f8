/*
 * Reducer that clears only scanInfo and keeps every other state field.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

object StateResetUpdater : (ByteCastState) -> ByteCastState {

    override fun invoke(state: ByteCastState): ByteCastState {
        return state.copy(
            scanInfo = null
        )
    }
}
