/*
 * Video link-mic settings; enableVideoLink is true only when flag equals 1.
 */
package com.edu.classroom.base.config2.interactive

data class VideoLinckMicConfig(
    val flag: Int,
    val video_on_mic_limit: Int
)
