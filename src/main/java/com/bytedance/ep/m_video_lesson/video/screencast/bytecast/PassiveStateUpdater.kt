/*
 * Pushes the state's cast position to the current host, passing -1 when the state holds no scan
 * info.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

class PassiveStateUpdater(private val passive: Boolean) : (ByteCastState) -> Unit {

    override fun invoke(state: ByteCastState) {
        ByteCastHelper.hostRefValue.get()?.updateProgress(passive, state.scanInfo?.position ?: -1L)
    }
}
