package com.edu.classroom.rtc.api

/**
 * What the encoder keeps when the network cannot carry the configured stream: the picture's
 * quality or its frame rate.
 */
enum class ClassroomOnerStrategy {
    MAINTAIN_QUALITY,
    MAINTAIN_FRAMERATE
}
