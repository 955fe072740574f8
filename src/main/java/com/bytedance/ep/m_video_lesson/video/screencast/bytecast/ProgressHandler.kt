/*
 * Forwards each progress position into the store, and drops it while no host is held.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

object ProgressHandler : (Long) -> Unit {

    override fun invoke(position: Long) {
        if (ByteCastHelper.hostRefValue.get() != null) {
            ByteCastHelper.store.reduce(ProgressPositionUpdater(position))
        }
    }
}
