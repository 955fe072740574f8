/*
 * Closed set of singleton playback states, so when expressions over them can be exhaustive.
 */
package com.edu.classroom.courseware.api

sealed class PlaybackState2 {
    object Idle : PlaybackState2()
    object Playing : PlaybackState2()
    object Paused : PlaybackState2()
    object Stopped : PlaybackState2()
    object Error : PlaybackState2()
}
