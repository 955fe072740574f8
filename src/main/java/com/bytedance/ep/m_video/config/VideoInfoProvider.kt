/*
 * Chooses the VideoInfo that playback starts with, as an implementation of g. Online models start
 * at the resolution that ResolutionSelector.getClosestResolution picks. When the play config is
 * marked offline, the resolution stored with it is used instead. Both boolean callbacks answer
 * false, and the last callback does nothing.
 */
package com.bytedance.ep.m_video.config

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video.entity.isOffline
import com.bytedance.ep.m_video.entity.offlineResolution
import com.bytedance.ep.utils.logging.AppLogger
import com.ss.android.videoshop.api.g
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.j.c_2
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoInfo
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef

class VideoInfoProvider : g {
    override fun b(videoRef: VideoRef?): Boolean {
        return false
    }

    override fun a(netType: NetworkUtils.NetworkType?): Boolean {
        return false
    }

    override fun a(videoModel: VideoModel?): VideoInfo? {
        val closestResolution = ResolutionSelector.getClosestResolution(videoModel)
        AppLogger.debug("EPVideoPlayer", "起播分辨率 ：${closestResolution.toString(0)} ")
        return videoModel?.getVideoInfo(closestResolution, true)
    }

    override fun a(videoRef: VideoRef?): VideoInfo? {
        // Passes the index one below SuperHigh's ordinal in the Resolution enum, not a value from
        // ResolutionSelector.
        val videoInfo = c_2.a(videoRef, Resolution.SuperHigh.ordinal - 1)
        AppLogger.debug("EPVideoPlayer", "起播分辨率 ：$videoInfo ")
        return videoInfo
    }

    override fun a(videoPlayer: o?, videoModel: VideoModel?, playConfig: b_2?): VideoInfo? {
        //进入离线播放逻辑
        if (playConfig.isOffline) {
            val videoDefinition = playConfig.offlineResolution
            AppLogger.debug("EPVideoPlayer", "离线起播分辨率 ：${videoDefinition?.toString(0)} ")
            // offlineResolution may be null, and the log line allows for that; a null videoModel
            // returns null.
            return videoModel?.getVideoInfo(videoDefinition, true)
        }
        // The online path matches a(VideoModel) step for step; a null videoModel yields null.
        val closestResolution = ResolutionSelector.getClosestResolution(videoModel)
        AppLogger.debug("EPVideoPlayer", "起播分辨率 ：${closestResolution.toString(0)} ")
        return videoModel?.getVideoInfo(closestResolution, true)
    }

    override fun a(currentEntry: VideoInfo?, videoPlayer: o?, videoModel: VideoModel?, playConfig: b_2?) {
    }
}
