/*
 * Exposes a mutable volume LiveData, mute and activity checks, and start and stop for volume
 * detection.
 */
package com.edu.classroom

import androidx.lifecycle.MutableLiveData

/**
 * 教室内音量控制
 */
interface RoomVolumeController {
    fun getVolumeLiveData(): MutableLiveData<Int>

    fun isMuted(): Boolean

    fun isVolumeActive(): Boolean

    fun startVolumeDetection()

    fun stopVolumeDetection()
}
