package com.edu.classroom.compat.bytertc

/**
 * What the encoder keeps when the network is poor: the picture's quality or its frame rate.
 */
enum class ClassroomOnerResolutionStrategy {
    MAINTAIN_QUALITY,
    MAINTAIN_FRAMERATE
}
