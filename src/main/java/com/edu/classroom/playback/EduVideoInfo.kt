/*
 * Describes one video for playback, plus a loaded flag. The flag sits outside the constructor, so
 * equals, hashCode and copy ignore it.
 */
package com.edu.classroom.playback

import com.edu.classroom.base.player.ClassRoomResolution
import com.edu.classroom.playback.player.ScalingMode

data class EduVideoInfo(
    val userId: String,
    val vid: String,
    val startTime: Long,
    val duration: Long,
    val playAuthToken: String,
    val tag: IPlaybackVideoProvider.VideoTag? = null,
    val scalingMode: ScalingMode? = ScalingMode.ASPECT_FILL,
    val resolution: ClassRoomResolution? = ClassRoomResolution.Standard,
) {
    /**
     * Recomputed on each read: startTime 1000 with duration 500 gives 1500.
     */
    val endTime get() = startTime + duration

    var loaded = false
}
