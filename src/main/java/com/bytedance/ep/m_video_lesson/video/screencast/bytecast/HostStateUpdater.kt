/*
 * A reducer that copies the host's scanInfo into the state, reading it when invoked, not when
 * constructed.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

internal class HostStateUpdater(private val host: ByteCastHost) : (ByteCastState) -> ByteCastState {

    override fun invoke(state: ByteCastState): ByteCastState {
        return state.copy(scanInfo = host.scanInfo)
    }
}
