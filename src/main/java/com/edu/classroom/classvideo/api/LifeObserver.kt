/*
 * Bridges a lifecycle to playback: once added as an observer, ON_START calls startPlayback and
 * ON_STOP calls stopPlayback; other events are ignored.
 */
package com.edu.classroom.classvideo.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LifeObserver(private val playbackLifecycle: PlaybackLifecycle) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        playbackLifecycle.startPlayback()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        playbackLifecycle.stopPlayback()
    }
}
