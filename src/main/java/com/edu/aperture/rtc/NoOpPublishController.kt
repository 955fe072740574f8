package com.edu.aperture.rtc

import androidx.lifecycle.ab
import com.edu.classroom.RoomVolumeController
import com.edu.classroom.base.di.ClassroomScope
import javax.inject.Inject

@ClassroomScope
class NoOpPublishController @Inject constructor() : RoomVolumeController {
    override val isMuted: Boolean
        get() = false

    override fun stopPublish() {
    }

    override fun startVolumeDetection(): ab<Int>? {
        return null
    }

    override fun stopVolumeDetection() {
    }

    override val isDetecting: Boolean
        get() = false
}
