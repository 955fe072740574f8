/*
 * Binds a SimpleMediaView to a lesson's video and relays playback events to a PlayCallback.
 * setMediaView must come before setupMediaView, which configures the engine, the url provider,
 * looping and a fresh ProgressListener layer, and creates the player listener. addListeners and
 * removeListeners then register or unregister that listener, so before setup they only pass null.
 * setLessonInfo must precede seekTo, which fills the play entity for the lesson's video and sets
 * the texture layout by orientation.
 */
package com.bytedance.ep.m_study.new_tab.video

import android.graphics.Color
import android.os.Bundle
import com.ss.android.videoshop.api.VideoPlayerListener.VideoPlayerListenerAdapter as PlayerAdapter
import com.bytedance.ep.m_video.VideoEngineFactory
import com.bytedance.ep.m_video.VideoPlayConfigurer
import com.bytedance.ep.m_video.common.VideoEntity
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video.depend.PlayUrlProvider
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.entity.PlayConfig
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.mediaview.SimpleMediaView

class LessonVideoController {

    private var mediaView: SimpleMediaView? = null

    /**
     * The callback is read each time an event fires, so one set after setupMediaView still
     * receives events.
     */
    private var callback: PlayCallback? = null

    fun getCallback(): PlayCallback? {
        return callback
    }

    private var lessonInfo: LessonInfo? = null


    /**
     * 是否横版视频
     * */
    fun isLandscapeVideo(): Boolean {
        // A missing lesson or video counts as landscape, and so does a square video.
        val video = lessonInfo?.video ?: return true
        return video.width >= video.height
    }

    private var playerListener: PlayerAdapter? = null

    private var progressListener: ProgressListener? = null

    fun removeListeners() {
        mediaView?.unregisterVideoPlayListener(playerListener)
    }

    fun addListeners() {
        mediaView?.run {
            registerVideoPlayListener(playerListener)
            setAttachListener(null)
        }
    }

    fun setupMediaView() {
        mediaView?.setVideoEngineFactory(VideoEngineFactory(true))
        mediaView?.setPlayUrlConstructor(PlayUrlProvider())
        mediaView?.setLoop(true)

        // The previous progress layer is removed before the new one is added, so repeated setup
        // keeps a single layer.
        mediaView?.removeLayer(progressListener)
        val listener = ProgressListener()
        progressListener = listener
        mediaView?.addLayers(arrayOf(listener))

        playerListener = object : PlayerAdapter() {
            override fun onVideoCompleted(player: VideoPlayer?, playConfig: PlayConfig?) {
                callback?.onPlayCompleted()
            }

            override fun onProgressUpdate(
                player: VideoPlayer?,
                playConfig: PlayConfig?,
                progress: Int,
                duration: Int
            ) {
                callback?.onProgress(progress, duration, playConfig)
            }
        }
    }

    fun setCallback(callback: PlayCallback?) {
        this.callback = callback
    }

    fun setLessonInfo(lessonInfo: LessonInfo?) {
        this.lessonInfo = lessonInfo
    }

    fun setMediaView(mediaView: SimpleMediaView?) {
        this.mediaView = mediaView
    }

    fun getMediaView(): SimpleMediaView? {
        return mediaView
    }

    /**
     * Does nothing without a video. The position, in seconds, is multiplied by 1000 and stored as
     * the play entity's start position.
     */
    fun seekTo(position: Long) {
        val video = lessonInfo?.video
        if (video == null) {
            return
        }
        // The closest resolution is used both for an existing entity and for a newly built one.
        val videoModel = ResolutionSelector.getClosestResolution(video.videoModel)
        val mediaView = this.mediaView
        mediaView?.run {
            playEntity?.run {
                (this as? b_2)?.a(position * 1000)
                setVideoModel(videoModel)
                // The play key is the vid field of the model's media info, or null when the model
                // or its media info is missing.
                setPlayKey(videoModel?.mediaInfo?.optString("vid"))
                val bundle = extras
                bundle?.run {
                    // A stored VideoEntity is reused. Anything else under this key is replaced by
                    // a new VideoEntity that is written back to the bundle.
                    getSerializable("key_video_entity_model")
                        .let {
                            when {
                                it is VideoEntity -> it
                                else -> null
                            }
                        }
                        .let { entity ->
                            var internalEntity = entity
                            when {
                                internalEntity == null -> {
                                    internalEntity = VideoEntity()
                                    putSerializable(
                                        "key_video_entity_model",
                                        internalEntity
                                    )
                                }
                            }
                            val videoCoverUrl =
                                video.coverImage?.urlList?.firstOrNull()?.url ?: ""
                            internalEntity.videoCoverUrl = videoCoverUrl
                            // The duration is widened to Long before multiplying, so 90 seconds
                            // becomes 90000 ms.
                            internalEntity.videoDuration = video.duration.toLong() * 1000
                        }
                }
            }
        }
        // This runs when there is no play entity or it has no extras. A new entity is then built
        // with position*1000, the model and a fresh VideoEntity, and is set on the view.
        if (mediaView?.playEntity?.extras == null) {
            val entity = VideoEntity()
            val videoCoverUrl =
                video.coverImage?.urlList?.firstOrNull()?.url ?: ""
            entity.videoCoverUrl = videoCoverUrl
            entity.videoDuration = video.duration.toLong() * 1000
            val extra = Bundle()
            extra.putSerializable("key_video_entity_model", entity)

            // This is skipped when no media view is set.
            getMediaView()?.let { view ->
                val playConfig = b_2()
                playConfig.a(position * 1000)
                playConfig.setVideoModel(videoModel)
                playConfig.getSettings().setEnabled(true)
                playConfig.setExtras(extra)
                playConfig.e("ep_study_video")
                playConfig.f("ep_last_study_video")
                view.setPlayEntity(playConfig)
            }
        }
        when {
            (isLandscapeVideo()) -> {
                mediaView?.run {
                    setTextureLayout(2)
                    layerHostMediaLayout?.textureContainer?.setBackgroundColor(
                        Color.parseColor("#FF000000")
                    )
                }
            }
            else -> {
                mediaView?.run {
                    setTextureLayout(0)
                    layerHostMediaLayout?.textureContainer?.setBackgroundColor(
                        Color.parseColor("#00FFFFFF")
                    )
                }
            }
        }
        mediaView?.setVideoPlayConfiger(VideoPlayConfigurer())
        // The progress layer gets the first cover url, or an empty string when the video has none.
        progressListener?.setCoverUrl(video.coverImage?.urlList?.firstOrNull()?.url ?: "")
    }
}
