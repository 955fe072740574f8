/*
 * Turns the player's position callbacks into a single callback that receives a position capped at
 * the reported maximum, and ignores every other player event.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config

import com.zaltatro.cast.common.bean.DramaBean
import com.zaltatro.cast.common.source.IPlayerListener
import com.zaltatro.cast.common.source.ServiceInfo

/**
 * 进度监听器
 * */
class PositionListener(
    private val updatePosition: (Long) -> Unit
) : IPlayerListener {

    override fun onPositionUpdate(curDuration: Long, maxDuration: Long) {
        // Nothing is reported while maxDuration is zero or negative; otherwise the value is
        // clamped, so cur 120000 with max 90000 reports 90000.
        if (maxDuration <= 0) return
        // When maxDuration is at least curDuration, updatePosition gets curDuration.
        // Otherwise it gets only maxDuration.
        if (maxDuration >= curDuration) {
            updatePosition(curDuration)
        } else {
            updatePosition(maxDuration)
        }
    }

    /**
     * This and the following callbacks are empty, so only position updates reach updatePosition.
     */
    override fun onStart() {
    }

    override fun onPause() {
    }

    override fun onError(errorType: Int, extra: Int) {
    }

    override fun onCompletion() {
    }

    override fun onLoading() {
    }

    override fun onInfo(infoType: Int, extra: Int) {
    }

    override fun onStop() {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onSeekComplete(position: Long) {
    }

    override fun onDramaList(
        serviceInfo: ServiceInfo?,
        dramas: Array<out DramaBean?>?
    ) {
    }

    override fun onDramaId(serviceInfo: ServiceInfo?, dramaId: String?) {
    }


}
