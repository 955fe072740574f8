/*
 * A room volume controller with no effect: it reports unmuted and inactive, ignores start and stop
 * calls, and returns a new empty LiveData on each call, so no volume ever arrives.
 */
package com.edu.aperture.rtc

import androidx.lifecycle.MutableLiveData
import com.edu.classroom.RoomVolumeController
import com.edu.classroom.base.di.ClassroomScope
import javax.inject.Inject

@ClassroomScope
class NoOpPublishController @Inject constructor() : RoomVolumeController {
    override fun isMuted(): Boolean = false

    fun stopPublish() {
    }

    override fun getVolumeLiveData(): MutableLiveData<Int> = MutableLiveData()

    override fun startVolumeDetection() {
    }

    override fun stopVolumeDetection() {
    }

    override fun isVolumeActive(): Boolean = false
}
