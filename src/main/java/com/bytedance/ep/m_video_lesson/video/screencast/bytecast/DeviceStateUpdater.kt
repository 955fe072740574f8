/*
 * A state reducer that returns a copy of the cast state with only the selected device replaced.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import com.zaltatro.cast.common.source.ServiceInfo

internal class DeviceStateUpdater(private val device: ServiceInfo) : (ByteCastState) -> ByteCastState {

    override fun invoke(state: ByteCastState): ByteCastState {
        return state.copy(device = device)
    }
}
