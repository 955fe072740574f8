/*
 * A reducer that replaces any previous scan result with a new FAILED one, keeping scanInfo and
 * device.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

internal object ScanFailedStateUpdater : (ByteCastState) -> ByteCastState {
    override fun invoke(state: ByteCastState): ByteCastState {
        return state.copy(scanResult = ScanResult(ScanStatus.FAILED))
    }
}
