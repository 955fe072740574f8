/*
 * Keeps the publish state and the volume detection state in one bit set, backed by the RTC API and
 * an AudioVolumeMonitor. Publishing is first marked from isMuted, and stopPublish clears it.
 * Volume detection starts and stops the monitor's recording, whose LiveData carries the volume.
 */
package com.edu.aperture.rtc

import androidx.lifecycle.MutableLiveData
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
     * Bit 0 marks publishing and bit 4 marks volume detection, so the two states change
     * independently.
     */
    private var stateFlags = 0
    private val volumeMonitor = AudioVolumeMonitor()

    val isPublishing: Boolean get() = stateFlags and PUBLISHING != 0
    override fun isVolumeActive(): Boolean = stateFlags and VOLUME_DETECTION != 0

    override fun getVolumeLiveData(): MutableLiveData<Int> = volumeMonitor.getVolume()

    // 未推流时尝试获取本端视图，获取成功则标记为推流中
    override fun isMuted(): Boolean =
        !isPublishing &&
                (rtcManager.localView?.let {
                    // With a local view present, the first call sets this bit and returns true;
                    // every later call sees the bit and returns false without querying the RTC
                    // API, until stopPublish clears it.
                    stateFlags = stateFlags or PUBLISHING
                    true
                } ?: false)

    fun stopPublish() {
        if (isPublishing) {
            rtcManager.muteLocalVideo(true)
            // The flag is cleared only after the local video is muted, and only when it was set.
            stateFlags = stateFlags and PUBLISHING.inv()
        }
    }

    /**
     * Starts detection only once; a repeat call does nothing.
     */
    override fun startVolumeDetection() {
        if (!isVolumeActive()) {
            stateFlags = stateFlags or VOLUME_DETECTION
            volumeMonitor.startRecording()
        }
    }

    override fun stopVolumeDetection() {
        if (isVolumeActive()) {
            volumeMonitor.stopRecording()
        }
        // Cleared unconditionally, unlike the start path, so the bit is off after any call.
        stateFlags = stateFlags and VOLUME_DETECTION.inv()
    }

    private companion object {
        const val PUBLISHING = 1
        const val VOLUME_DETECTION = 1 shl 4
    }
}
