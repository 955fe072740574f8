/*
 * Reducer that replaces the state's scan info with the given info carrying the new url and token,
 * leaving the other state fields unchanged.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

class PlayInfoUpdater(
    private val info: ByteCastHost.ScanInfo,
    private val url: String,
    private val token: String
) : (ByteCastState) -> ByteCastState {

    override fun invoke(state: ByteCastState): ByteCastState {
        val result = info.copy(url = url, token = token)
        return state.copy(
            scanInfo = result
        )
    }
}
