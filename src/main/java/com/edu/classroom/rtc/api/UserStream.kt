/*
 * Tracks, for one uid, whether its audio and video are being pulled.
 */
package com.edu.classroom.rtc.api

data class UserStream(val uid: String, var isPullAudio: Boolean, var isPullVideo: Boolean)
