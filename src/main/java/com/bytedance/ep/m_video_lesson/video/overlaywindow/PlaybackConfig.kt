/*
 * Holds the settings of one video playback for an overlay window: the constructor values, a
 * PlaybackParams fixed at speed 1.0 and a VideoPlayerWrapper with caching on and mute off. The
 * getters read these objects or the wrapper's player. Each getter first calls PatchProxy and
 * returns the proxy's result instead whenever it reports the call as supported. Overlay visibility
 * is the one private flag that changes after construction; it starts false and changes only
 * through setOverlayVisible.
 */
package com.bytedance.ep.m_video_lesson.video.overlaywindow

import android.os.Bundle
import com.bytedance.ep.m_video.common.VideoPlayerWrapper
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video.entity.isBoughtLesson
import com.bytedance.ep.m_video.entity.isNavigateLemon
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.pip.overlay.controller.OverlayState
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.Resolution

class PlaybackConfig(
        private val autoPlay: Boolean,
        val rangeStart: Int,
        val rangeEnd: Int,
        private val startPosition: Long,
        private val duration: Long,
        val extras: Bundle?
) : OverlayState {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun reset() {
    }

    /**
     * Built once per instance and exposed as a val, so callers that change speed on this object
     * change what getPlaybackSpeed returns.
     */
    val playbackParams = PlaybackParams().apply {
        speed = 1.0f
    }
    val playerSettings = VideoPlayerWrapper().apply {
        setEnableCache(true)
        setMute(false)
        // Property initializers run after the constructor values are set, so the range is ready
        // here. For example, rangeStart 0 and rangeEnd 300 give true, while equal values or an
        // inverted range give false.
        isOffline = rangeEnd > rangeStart
    }

    private var overlayVisible: Boolean = false

    fun getPlaybackSpeed(): Float {
        // A supported proxy result is cast to Float, so a patch must return that type or the cast
        // throws.
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 22984)
        return if (result.isSupported) {
            result.result as Float
        } else {
            playbackParams.speed
        }
    }


    fun getDefinitionText(): String {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 22986)
        return if (result.isSupported) {
            result.result as String
        } else {
            playerSettings.player.lessonId.toString()
        }
    }

    fun getResolution():Resolution{
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 22980)
        return if (result.isSupported) {
            result.result as Resolution
        } else {
            ResolutionSelector.getClosestResolution(playerSettings.videoModel)
        }
    }

    fun isLooping(): Boolean {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 22983)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            playerSettings.player.isNavigateLemon
        }
    }

    fun isMuted(): Boolean {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 22985)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            playerSettings.player.isBoughtLesson
        }
    }

    fun setOverlayVisible(visible: Boolean) {
        this.overlayVisible = visible
    }

    fun isOverlayVisible(): Boolean {
        return overlayVisible
    }

    fun isAutoPlay(): Boolean {
        return autoPlay
    }

}
