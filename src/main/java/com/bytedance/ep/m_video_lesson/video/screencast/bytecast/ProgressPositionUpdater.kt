/*
 * Reducer that writes a progress position into the scan info. If the state has none, it starts
 * from the host's scan info; if neither exists, scanInfo becomes null.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

class ProgressPositionUpdater(private val position: Long) : (ByteCastState) -> ByteCastState {

    override fun invoke(state: ByteCastState): ByteCastState {
        val info = state.scanInfo ?: ByteCastHelper.hostRefValue.get()?.scanInfo
        val result = info?.copy(position = position)
        return state.copy(
            scanInfo = result
        )
    }
}
