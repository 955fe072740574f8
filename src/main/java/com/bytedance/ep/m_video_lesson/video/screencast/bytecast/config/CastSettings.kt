/*
 * Tracks the cast player's state by mapping each player lifecycle callback to a
 * ByteCastPlayerStatus. Callers read isCasting() to learn whether a session is live, and reset()
 * puts the state back to idle. onStop maps to STATUS_EXIT. The drama, info, position, seek and
 * volume callbacks leave the status unchanged.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config

import com.zaltatro.cast.common.bean.DramaBean
import com.zaltatro.cast.common.source.IPlayerListener
import com.zaltatro.cast.common.source.ServiceInfo
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.log.ByteCastLogger

class CastSettings : IPlayerListener {
    /**
     * The setter is private, so only the callbacks and reset() change the status. Repeated values
     * are ignored, so only real transitions are logged.
     */
    var status: ByteCastPlayerStatus = ByteCastPlayerStatus.STATUS_IDLE
        private set(value) {
            if (field != value) {
                ByteCastLogger.info("ByteCastPlayerStatusManager#setStatus: status changed, prev: $field, cur: $value")
                field = value
            }
        }

    // Active unless the player is idle or has exited
    fun isCasting(): Boolean {
        // Reading the status once keeps both comparisons on the same value.
        val current = status
        return current != ByteCastPlayerStatus.STATUS_IDLE && current != ByteCastPlayerStatus.STATUS_EXIT
    }

    fun reset() {
        status = ByteCastPlayerStatus.STATUS_IDLE
    }

    override fun onCompletion() {
        status = ByteCastPlayerStatus.STATUS_COMPLETE
    }

    override fun onLoading() {
        status = ByteCastPlayerStatus.STATUS_LOADING
    }

    override fun onPause() {
        status = ByteCastPlayerStatus.STATUS_PAUSE
    }

    override fun onStart() {
        status = ByteCastPlayerStatus.STATUS_START
    }

    override fun onStop() {
        status = ByteCastPlayerStatus.STATUS_EXIT
    }

    /**
     * The error codes are discarded, and isCasting() still returns true in STATUS_ERROR until
     * onStop or reset().
     */
    override fun onError(errorType: Int, extra: Int) {
        status = ByteCastPlayerStatus.STATUS_ERROR
    }

    override fun onDramaId(serviceInfo: ServiceInfo?, dramaId: String?) {
    }

    override fun onDramaList(serviceInfo: ServiceInfo?, dramas: Array<out DramaBean?>?) {
    }

    override fun onInfo(infoType: Int, extra: Int) {
    }

    override fun onPositionUpdate(duration: Long, position: Long) {
    }

    override fun onSeekComplete(position: Long) {
    }

    override fun onVolumeChanged(volume: Float) {
    }
}
