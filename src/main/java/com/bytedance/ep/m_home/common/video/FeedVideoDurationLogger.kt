/*
 * Logs home-feed video play duration through HomeLogUtils, acting only on players whose play
 * entity has bizType "ep_home_video". Each overridden callback first runs that check through
 * onSeekStart and returns early for any other player. The speed-aware upload logs the duration
 * with the video context's logger extra as JSON.
 */
package com.bytedance.ep.m_home.common.video

import com.bytedance.ep.home.log.HomeLogUtils
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video.logger.BaseVideoDurationLogger
import com.bytedance.ep.uikit.base.toJson
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.mediaview.SimpleMediaView
import org.json.JSONObject

class FeedVideoDurationLogger(videoContext: VideoContext) : BaseVideoDurationLogger(videoContext) {

    /**
     * True only when the listener's view is a SimpleMediaView whose playEntity is a b_2 with
     * bizType "ep_home_video"; a null listener or any failed cast gives false.
     */
    private fun onSeekStart(listener: o?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 12157)
        if (result.isSupported) {
            return result.result as Boolean
        }
        var owner: String? = if (listener == null) null else ((listener.u() as? SimpleMediaView)?.playEntity as? b_2)?.bizType
        return owner == "ep_home_video"
    }

    override fun a(v: o?, event: b_2?, seekComplete: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(v, event, if (seekComplete) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 12156).isSupported) {
            return
        }
        if (!onSeekStart(v)) {
            return
        }
        // A null player, or one whose e() is false, gets uploadDuration before the base handling
        // runs.
        if (v == null || !v.e()) {
            uploadDuration(v)
        }
        super.a(v, event, seekComplete)
    }

    override fun uploadPlayDurationWithSpeed(listener: o?, duration: Long, seeked: Boolean, anrReport: Boolean, speed: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener, duration, if (seeked) 1.toByte() else 0.toByte(), if (anrReport) 1.toByte() else 0.toByte(), speed), this, changeQuickRedirect, false, 12158).isSupported) {
            return
        }
        if (!onSeekStart(listener)) {
            return
        }
        // Only the duration, as a decimal string, goes into the log; speed, seeked and anrReport
        // do not change what is logged.
        val localDurationStr = duration.toString()
        // A missing logger extra falls back to an empty JSONObject, so the duration is still
        // logged, just without parameters.
        val extra = videoContext.q().videoLoggerExtra
        val extraJson = extra?.toJson() ?: JSONObject()
        HomeLogUtils.logCellVideoPlayDuration(
                duration = localDurationStr,
                params = extraJson
        )
    }

    override fun uploadPlayDuration(listener: o?, duration: Long, seeked: Boolean, anrReport: Boolean) {

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
