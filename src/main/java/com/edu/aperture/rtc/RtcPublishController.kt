package com.edu.aperture.rtc

import androidx.lifecycle.ab
import com.edu.aperture.AudioVolumeMonitor
import com.edu.classroom.RoomVolumeController
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.rtc.api.RtcApi
import javax.inject.Inject

/**
 * 负责通过rtc管理本端的推流状态，并管理音量检测。
 */
@ClassroomScope
class RtcPublishController @Inject constructor(
                                               private val rtcManager: RtcApi)
    : RoomVolumeController {

    /**
     * Bit flags: PUBLISHING is bit 0 and VOLUME_DETECTION is bit 4, so the two states never
     * overlap.
     */
    private var stateFlags = 0
    private val volumeMonitor = AudioVolumeMonitor()

    val isPublishing: Boolean get() = stateFlags and PUBLISHING != 0
    override val isDetecting: Boolean get() = stateFlags and VOLUME_DETECTION != 0

    // 未推流时尝试获取本端视图，获取成功则标记为推流中
    override val isMuted: Boolean
        get() = !isPublishing &&
                (rtcManager.getLocalView()?.let {
                    // Reading isMuted has a side effect: a non-null local view sets the publishing
                    // flag.
                    stateFlags = stateFlags or PUBLISHING
                    true
                } ?: false)

    override fun stopPublish() {
        if (isPublishing) {
            rtcManager.releaseLocalView()
            // The flag is cleared only after the local view is released, and only when it was set.
            stateFlags = stateFlags and PUBLISHING.inv()
        }
    }

    /**
     * Returns the volume LiveData only on the call that starts detection; a repeat call returns
     * null.
     */
    override fun startVolumeDetection(): ab<Int>? {
        if (!isDetecting) {
            stateFlags = stateFlags or VOLUME_DETECTION
            volumeMonitor.startRecording()
            return volumeMonitor.volumeLiveData
        }
        return null
    }

    override fun stopVolumeDetection() {
        if (isDetecting) {
            volumeMonitor.stopRecording()
        }
        // Cleared unconditionally, so calling this when detection is already stopped leaves the
        // state unchanged.
        stateFlags = stateFlags and VOLUME_DETECTION.inv()
    }

    private companion object {
        const val PUBLISHING = 1
        const val VOLUME_DETECTION = 1 shl 4
    }
}
