package com.bytedance.ep.m_video_lesson.video.layer.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ss.android.videoshop.layer.base.BaseLayer

/**
 * Whether the player was paused by the system rather than by the user: its page has left the front
 * (the page pauses its player in onPause).
 */
fun BaseLayer.isSystemPaused(): Boolean {
    val owner = getContext() as? LifecycleOwner ?: return false
    return !owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
}
