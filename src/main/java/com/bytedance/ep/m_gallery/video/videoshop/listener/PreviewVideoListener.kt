/*
 * Handles videoshop player events for gallery previews: it adds request headers when playback
 * starts, reports completion and errors to the Gallery.Preview business scene, logs status
 * changes, and acts on a playback-length limit taken from PlayConfig. Each override calls the
 * adapter's super method first, then does its own work. The methods keep no state; everything
 * comes from the player and config arguments of each call.
 */
package com.bytedance.ep.m_gallery.video.videoshop.listener

import android.webkit.CookieManager
import com.bytedance.ep.basebusiness.utils.reportFailure
import com.bytedance.ep.basebusiness.utils.reportSuccess
import com.bytedance.ep.m_gallery.R
import com.bytedance.ep.m_video.entity.videoPlaySecondsLimit
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.ss.android.token.TokenManager
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.api.VideoPlayerListener
import com.ss.android.videoshop.entity.PlayConfig
import com.ss.ttvideoengine.utils.Error
import java.util.HashMap

class PreviewVideoListener : VideoPlayerListener.VideoPlayerListenerAdapter() {
    override fun onVideoCompleted(videoPlayer: VideoPlayer?, playConfig: PlayConfig?) {
        super.onVideoCompleted(videoPlayer, playConfig)
        BusinessScene.Gallery.Preview.reportSuccess {
            it.addExtra("description", "gallery_preview_success")
        }
    }

    override fun onVideoPlay(videoPlayer: VideoPlayer?, playConfig: PlayConfig?) {
        super.onVideoPlay(videoPlayer, playConfig)
        // Both headers are set on the engine each time onVideoPlay fires; the cookie is the one
        // CookieManager holds for the domain in the string resource. With a null player or engine,
        // nothing is set.
        videoPlayer?.getVideoEngine()?.setCustomHeader("Cookie", CookieManager.getInstance().getCookie(
            AppHolder.applicationContext.getString(R.string.cookie_domain)
        ))
        videoPlayer?.getVideoEngine()?.setCustomHeader("X-Tt-Token", TokenManager.getToken())
    }

    override fun onVideoStatusChanged(videoPlayer: VideoPlayer?, playConfig: PlayConfig?, status: Int) {
        super.onVideoStatusChanged(videoPlayer, playConfig, status)
        // Status 1000 also shows a toast, and every status, 1000 included, is logged at error
        // level.
        if (status == 1000) {
            ToastUtils.showToast(AppHolder.applicationContext, "审核中，视频暂时无法播放")
        }
        AppLogger.error("gallery_video_exception", "video_status -> $status")
    }

    override fun onError(videoPlayer: VideoPlayer?, playConfig: PlayConfig?, error: Error?) {
        super.onError(videoPlayer, playConfig, error)
        val params: MutableMap<String, Any> = HashMap()
        // Falls back to -1 when no error object is passed.
        params["errorCode"] = error?.code ?: -1
        // The failure code is always -10000; the player's own code goes only in the extras.
        BusinessScene.Gallery.Preview.reportFailure(-10000) {
            it.addExtras(params).addExtra("description", "gallery_preview_fail")
        }
    }

    override fun onProgressUpdate(videoPlayer: VideoPlayer?, playConfig: PlayConfig?, position: Int, bufferPosition: Int) {
        super.onProgressUpdate(videoPlayer, playConfig, position, bufferPosition)
        // The limit is multiplied by 1000 to compare with position, so a limit of 30 matches from
        // position 30000 on and again on every later update; a negative limit skips the check.
        val limit = playConfig.videoPlaySecondsLimit
        if (limit >= 0 && position >= limit * 1000) {
            // Passes the buffered position, not the playback position.
            videoPlayer?.getVideoContext()?.a(bufferPosition.toLong())
        }
    }
}
