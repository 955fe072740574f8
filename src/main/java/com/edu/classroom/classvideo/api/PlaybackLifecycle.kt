/*
 * Start and stop hooks that LifeObserver calls on ON_START and ON_STOP.
 */
package com.edu.classroom.classvideo.api

interface PlaybackLifecycle {
    fun startPlayback()
    fun stopPlayback()
}
