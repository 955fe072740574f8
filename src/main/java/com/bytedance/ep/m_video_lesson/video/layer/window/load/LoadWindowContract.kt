/*
 * Pairs the actions a loading view accepts with the callback through which it reports being shown
 * or hidden.
 */
package com.bytedance.ep.m_video_lesson.video.layer.window.load

interface LoadWindowContract {

  interface LoadControl {
    fun pause2()
    fun togglePlayback()
  }

  interface LoadCallback {
    fun onLoadingVisibilityChanged(hidden: Boolean)
  }
}
