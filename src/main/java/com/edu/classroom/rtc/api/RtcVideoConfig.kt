package com.edu.classroom.rtc.api

/**
 * One video stream's encoding: size, frame rate and bitrate.
 */
data class RtcVideoConfig(val width: Int, val height: Int, val frameRate: Int, val bitrate: Int)
