/*
 * Reducer that sets the scan info position to realPosition. If the state has no scan info, it
 * starts from the host's scan info; if neither exists, scanInfo becomes null.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

class PlayPositionUpdater(private val realPosition: Long) : (ByteCastState) -> ByteCastState {

    override fun invoke(state: ByteCastState): ByteCastState {
        val info = state.scanInfo ?: ByteCastHelper.hostRefValue.get()?.scanInfo
        val result = info?.copy(position = realPosition)
        return state.copy(
            scanInfo = result
        )
    }
}
