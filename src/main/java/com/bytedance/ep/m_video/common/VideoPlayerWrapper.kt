/*
 * Collects playback settings for one video and passes each one to a single `player` object, which
 * attachPlayerToView later hands to the SimpleMediaView given through setMediaView. Most setters
 * keep a private copy and forward the value at once, so call order matters only where state is
 * shared. videoEntity is written into whichever Bundle extras holds at that moment.
 * setSurfaceEnabled replaces the whole object returned by player.s() with a rebuilt copy, while
 * setMute, setEnableBackground and setEnableCache change that object in place.
 */
package com.bytedance.ep.m_video.common

import android.animation.TimeInterpolator
import android.os.Bundle
import com.bytedance.ep.uikit.animation.OvershootInterpolator
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.i.a_2
import com.ss.android.videoshop.mediaview.SimpleMediaView
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel

class VideoPlayerWrapper {

    /**
     * Property initialisers do not run these custom setters, so player only receives videoModel,
     * extras or isOffline when they are assigned later.
     */
    var videoModel: VideoModel? = null
        set(value) {
            field = value
            player.a(value)
        }

    var extras: Bundle = Bundle()
        set(value) {
            field = value
            player.a(value)
        }

    var videoEntity: VideoEntity? = null
        set(value) {
            field = value
            // The entity goes into the Bundle that extras holds right now; if extras is later
            // replaced, the entity stays in the old Bundle unless videoEntity is assigned again.
            extras.putSerializable(ARGUMENT_KEY_VIDEO_ENTITY, value)
        }

    private var mediaView: SimpleMediaView? = null
    private var coverUrl: String? = null
    private var sceneName: String? = null
    private var subtitle = ""
    private var definition: Int = 0
    private var traceId: String? = null
    private var videoSource: String? = null
    var isOffline = false
        set(value) {
            field = value
            player.a(value)
        }
    private var bizType: String? = null
    private var partnerTag: String? = null
    private var isLooping: Boolean = false
    private var isSurfaceEnabled = true
    private var startPosition: Long = 0L
    private var mute: Boolean = false
    private var enableBackground = false
    private var enableCache = false
    private var speed = 1

    /**
     * playerConfig and player must stay below extras, because Kotlin runs property initialisers
     * top to bottom and the apply block reads both extras and playerConfig.
     */
    val playerConfig: a_2 = createDefaultConfig()
    val player = b_2().apply {
        this.a(extras)
        this.a(playerConfig)
    }

    // Copies the player's current settings into a fresh builder
    private fun createPlayerConfigBuilder(): a_2.a_3 {
        // Each getter of the current config feeds the matching builder call, so any setting left
        // out of this chain falls back to the builder's own default whenever setSurfaceEnabled
        // rebuilds the config.
        val originConfig = player.s()
        val newConfig = a_2.a_3()
                .d(originConfig.k())
                .d(originConfig.h())
                .c(originConfig.f())
                .a(originConfig.g())
                .b(originConfig.d())
                .a(originConfig.c())
                .a(originConfig.o())
                .f(originConfig.j())
                .e(originConfig.i())
                .b(originConfig.b())
                .a(originConfig.p())
        return newConfig
    }

    /**
     * Builds the config the player starts with, using Resolution.Auto and an OvershootInterpolator
     * with tension 4f; the builder's a() call produces the finished object.
     */
    private fun createDefaultConfig(): a_2 {
        val defaultVideoResolution = Resolution.Auto
        val builder = a_2.a_3().apply {
            this.c(true)
            this.d(528)
            this.d(false)
            this.b(false)
            this.a(defaultVideoResolution)
            val interpolator = OvershootInterpolator(4f)
            this.a(interpolator as TimeInterpolator)
        }
        return builder.a()
    }

    fun setMediaView(mediaView: SimpleMediaView) {
        this.mediaView = mediaView
    }
    /**
     * Does nothing until setMediaView has been called, since mediaView is still null.
     */
    fun attachPlayerToView() {
        mediaView?.setPlayEntity(player)
    }

    fun setCoverUrl(coverUrl: String?) {
        this.coverUrl = coverUrl
        // Creating the entity through the videoEntity setter also stores it in extras; a null
        // coverUrl is stored on the entity as an empty string.
        if (videoEntity == null) {
            videoEntity = VideoEntity()
        }
        videoEntity?.videoCoverUrl = this.coverUrl ?: ""
    }

    fun setSceneName(sceneName: String?) {
        this.sceneName = sceneName
        player.a(sceneName)
    }

    fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
        player.d(subtitle)
    }

    fun setDefinition(definition: Int) {
        this.definition = definition
        player.a(definition)
    }

    fun setTraceId(traceId: String?) {
        this.traceId = traceId
        player.b(traceId)
    }

    fun setVideoSource(videoSource: String?) {
        this.videoSource = videoSource
        player.c(videoSource)
    }

    fun setBizType(bizType: String?) {
        this.bizType = bizType
        player.e(bizType)
    }

    fun setPartnerTag(partnerTag: String?) {
        this.partnerTag = partnerTag
        player.f(partnerTag)
    }

    fun setLooping(looping: Boolean) {
        isLooping = looping
        player.b(looping)
    }

    fun setSurfaceEnabled(surfaceEnabled: Boolean) {
        this.isSurfaceEnabled = surfaceEnabled
        // Copies the current config, changes only the surface flag and installs the new object
        // through player.a.
        val configBuilder = createPlayerConfigBuilder()
        configBuilder.c(isSurfaceEnabled)
        player.a(configBuilder.a())
    }

    fun setStartPosition(startPosition: Long) {
        this.startPosition = startPosition
        player.a(startPosition)
    }

    /**
     * These three setters change the object returned by player.s() in place, unlike
     * setSurfaceEnabled, which swaps in a rebuilt copy.
     */
    fun setMute(mute: Boolean) {
        this.mute = mute
        player.s().c(mute)
    }

    fun setEnableBackground(enableBackground: Boolean) {
        this.enableBackground = enableBackground
        player.s().a(enableBackground)
    }

    fun setEnableCache(enableCache: Boolean) {
        this.enableCache = enableCache
        player.s().b(enableCache)
    }

    companion object {
        /**
         * Key under which the videoEntity setter stores the entity in extras.
         */
        const val ARGUMENT_KEY_VIDEO_ENTITY = "key_video_entity_model"
    }
}
