/*
 * Audio link-mic settings; enableAudioLink is true only when flag equals 1.
 */
package com.edu.classroom.base.config2.interactive

data class AudioLinkMicConfig(
    val flag: Int,
    val audio_on_mic_limit: Int
)
