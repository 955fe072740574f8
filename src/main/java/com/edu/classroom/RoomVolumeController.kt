package com.edu.classroom

import androidx.lifecycle.ab

/**
 * 教室内音量控制
 */
interface RoomVolumeController {
    /**
     * Returns a mutable Int holder for the room volume.
     */
    fun getVolumeLiveData(): ab<Int>

    fun isMuted(): Boolean

    fun isVolumeActive(): Boolean

    fun startVolumeDetection()

    /**
     * Pairs with startVolumeDetection.
     */
    fun stopVolumeDetection()
}
