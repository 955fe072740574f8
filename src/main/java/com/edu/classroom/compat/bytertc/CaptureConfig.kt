package com.edu.classroom.compat.bytertc

/**
 * The local video capture profile: size in pixels, frames per second and the top bitrate in kbps.
 */
data class CaptureConfig(
    val width: Int,
    val height: Int,
    val frameRate: Int,
    val maxKbps: Int
)
