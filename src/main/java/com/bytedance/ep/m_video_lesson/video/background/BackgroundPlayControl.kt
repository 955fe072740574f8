/*
 * Connects the activity's video playback to a BackgroundAudioManager2 that holds a media session.
 * The init block subscribes this object to the activity lifecycle, the VideoContext play listeners
 * and app foreground events. Play, pause, completion and progress callbacks push playback state
 * into the manager, and app background and foreground events switch its mode. Requests from the
 * media session come back through MediaSessionCallback, either to the optional
 * PlaybackControlListener or straight to the VideoContext. Each method body first calls
 * PatchProxy.proxy with the shared changeRedirect and skips its own work when the result reports
 * isSupported.
 */
package com.bytedance.ep.m_video_lesson.video.background

import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.g
import com.bytedance.ep.m_video.entity.VideoEntityUtils
import com.bytedance.ep.m_video.event.ContextCommand
import com.bytedance.ep.m_video.event.ManualCommandParams
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.ByteCastHelper
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.uikit.image.FrescoHelper
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.ugc.aweme.classroom.background.audio.BackgroundAudioConfig
import com.bytedance.ies.ugc.aweme.classroom.background.audio.BackgroundAudioManager2
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.api.VideoPlayerListener
import com.ss.android.videoshop.command.VideoCommandEvent
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.entity.PlayConfig

/**
 * The constructor argument is used only in init, and the activity field everywhere else. When
 * listener is null, session requests handled by d and e do nothing beyond their super calls.
 */
class BackgroundPlayControl(activityContext: FragmentActivity, private val listener: PlaybackControlListener?) :
    VideoPlayerListener.VideoPlayerListenerAdapter(), g, ActivityUtils.AppForegroundListener {
    private val activity: FragmentActivity = activityContext
    /**
     * Built on the first read of audioManager, not at construction. The config passes the activity
     * class, the notification icon and the default cover as the large icon.
     */
    private val audioManagerDelegate: Lazy<BackgroundAudioManager2> = lazy {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeRedirect, false, 21077)
        if (result.isSupported) {
            result.result as BackgroundAudioManager2
        } else {
            BackgroundAudioManager2(
                activity,
                BackgroundAudioConfig(
                    activity::class.java,
                    options = BackgroundAudioConfig.AudioConfigOptions(
                        smallIcon = VideoLessonResources.DrawableRes.notificationIcon,
                        largeIcon = VideoLessonResources.DrawableRes.defaultCover
                    )
                )
            )
        }
    }
    /**
     * All other code reads the manager through this getter, so whichever call comes first builds
     * it, even the release call in registerListeners.
     */
    private val audioManager: BackgroundAudioManager2
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeRedirect, false, 21092)
            return if (result.isSupported) {
                result.result as BackgroundAudioManager2
            } else {
                audioManagerDelegate.value
            }
        }

    /**
     * Only the play listener and the foreground listener are removed later, in registerListeners.
     * This class never removes the lifecycle observer.
     */
    init {
        activityContext.lifecycle.addObserver(this)
        VideoContext.getVideoContext(activityContext).registerVideoPlayListener(this)
        ActivityUtils.registerAppForegroundListener(this)
    }

    override fun onAppForeground() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeRedirect, false, 21088).isSupported) {
            return
        }
        audioManager.onEnterForeground()
    }

    /**
     * Runs from a. Each call installs a new MediaSessionCallback, which looks up the VideoContext
     * and listener when a request arrives rather than at install time.
     */
    private fun attachMediaSession() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeRedirect, false, 21082).isSupported) {
            return
        }
        audioManager.initMediaSession()
        audioManager.setMediaSessionCallback(MediaSessionCallback())
    }

    /**
     * Runs from f. It drops this object from the play listeners and the foreground listeners, then
     * releases the audio manager.
     */
    private fun registerListeners() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeRedirect, false, 21093).isSupported) {
            return
        }
        VideoContext.getVideoContext(activity)?.unregisterVideoPlayListener(this)
        // The foreground listener is removed before release, so onAppForeground cannot reach
        // audioManager afterwards.
        ActivityUtils.unregisterAppForegroundListener(this)
        audioManager.release()
    }

    /**
     * Compares the top activity from ActivityUtils with this activity using equals. When the top
     * activity is another one, the result is false.
     */
    private fun isActivityForeground(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeRedirect, false, 21085)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            ActivityUtils.getTopActivity() == activity
        }
    }

    override fun onAppBackground() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeRedirect, false, 21084).isSupported) {
            return
        }
        // Background mode starts only when this activity is on top and casting is unavailable. For
        // example, with a cast available, going to the background leaves the manager untouched.
        if (isActivityForeground() && !ByteCastHelper.isCastAvailable()) {
            audioManager.onEnterBackground()
        }
    }

    /**
     * Teardown runs before the super call, the reverse of the order in a.
     */
    override fun f(owner: LifecycleOwner) {
        if (PatchProxy.proxy(arrayOf(owner), this, changeRedirect, false, 21091).isSupported) {
            return
        }
        registerListeners()
        super<g>.f(owner)
    }

    /**
     * The super call runs first, and then the media session is set up.
     */
    override fun a(owner: LifecycleOwner) {
        if (PatchProxy.proxy(arrayOf(owner), this, changeRedirect, false, 21083).isSupported) {
            return
        }
        super<g>.a(owner)
        attachMediaSession()
    }

    override fun onVideoPause(player: VideoPlayer?, config: PlayConfig?) {
        if (PatchProxy.proxy(arrayOf(player, config), this, changeRedirect, false, 21087).isSupported) {
            return
        }
        super.onVideoPause(player, config)
        audioManager.updatePlaybackState(playbackState = PlaybackStateCompat.STATE_PAUSED)
    }

    override fun onVideoPlay(player: VideoPlayer?, config: PlayConfig?) {
        if (PatchProxy.proxy(arrayOf(player, config), this, changeRedirect, false, 21086).isSupported) {
            return
        }
        super.onVideoPlay(player, config)
        audioManager.updatePlaybackState(playbackState = PlaybackStateCompat.STATE_PLAYING, playWhenReady = true)
    }

    override fun onVideoCompleted(player: VideoPlayer?, config: PlayConfig?) {
        if (PatchProxy.proxy(arrayOf(player, config), this, changeRedirect, false, 21080).isSupported) {
            return
        }
        super.onVideoCompleted(player, config)
        // Completion is reported with the same paused state as a pause, so the session shows no
        // separate finished state.
        audioManager.updatePlaybackState(playbackState = PlaybackStateCompat.STATE_PAUSED)
    }

    /**
     * Sends text, duration and live playback state first, then loads the cover. The duration is
     * multiplied by 1000 and truncated: 12.3456 becomes 12345, and a null info or video gives 0.
     */
    fun updateMetadata(info: LessonInfo?, isPlaying: Boolean, isPrepared: Boolean) {
        if (PatchProxy.proxy(arrayOf(info, isPlaying, isPrepared), this, changeRedirect, false, 21094).isSupported) {
            return
        }
        val context = VideoContext.getVideoContext(activity)
        // The playing flag passed in becomes playWhenReady, while playbackState comes from
        // context.isPlaying(). So isPlaying = true while the player is not yet running sends
        // playWhenReady true with STATE_PAUSED.
        audioManager.updateMediaInfo(
            info?.lessonIdStr,
            info?.title,
            duration = ((info?.video?.duration ?: 0.0) * 1000).toLong(),
            isPrepared = isPrepared,
            playWhenReady = isPlaying,
            currentPosition = context.getCurrentPosition(),
            playSpeed = context.getPlaybackParams()?.speed,
            playbackState = if (context.isPlaying()) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
            isLive = false
        )

        // Only the first entry of the cover's urlList is used.
        val url = info?.video?.coverImage?.urlList?.firstOrNull()?.url
        // With a null or empty URL, the method returns after the text update and no
        // updateMediaInfo call with largeIcon is made.
        if (url.isNullOrEmpty()) {
            Log.e("BackgroundPlayControl", "url is Null")
            return
        }

        Uri.parse(url).let {
            // Each callback calls updateMediaInfo with only largeIcon and logs a debug line that
            // includes the URL.
            FrescoHelper.loadBitmap(it, object : FrescoHelper.BitmapCallback {
                override fun onBitmapReady(bitmap: Bitmap) {
                    // Here PatchProxy receives the anonymous callback object as its target, not
                    // the outer class.
                    if (PatchProxy.proxy(
                            arrayOf(bitmap),
                            this,
                            changeRedirect,
                            false,
                            21079
                        ).isSupported
                    ) {
                        return
                    }
                    audioManager.updateMediaInfo(largeIcon = bitmap)
                    Log.d("BackgroundPlayControl", "封面图加载成功 ： $url ")
                }

                override fun onBitmapFailed(throwable: Throwable?) {
                    if (PatchProxy.proxy(
                            arrayOf(throwable),
                            this,
                            changeRedirect,
                            false,
                            21078
                        ).isSupported
                    ) {
                        return
                    }
                    Log.d("BackgroundPlayControl", "封面图加载失败 ： $url ${throwable?.message}")
                    // Falls back to the default cover drawable converted to a bitmap. If
                    // getDrawable returns null, largeIcon is passed as null.
                    audioManager.updateMediaInfo(
                        largeIcon = ContextCompat.getDrawable(
                            activity,
                            VideoLessonResources.DrawableRes.defaultCover
                        )?.let { it.toBitmap() }
                    )
                }
            })
        }
    }

    override fun onProgressUpdate(
        player: VideoPlayer?,
        config: PlayConfig?,
        position: Int,
        extra: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    player,
                    config,
                    position,
                    extra
                ), this, changeRedirect, false, 21081
            ).isSupported
        ) {
            return
        }
        super.onProgressUpdate(player, config, position, extra)
        // Only currentPosition is given, widened from the player's Int position to Long.
        audioManager.updatePlaybackState(currentPosition = position.toLong())
    }

    /**
     * An inner class, so it reads the outer activity, listener and changeRedirect when each
     * request arrives.
     */
    private inner class MediaSessionCallback : MediaSessionCompat.Callback() {
        /**
         * Forwards to listener.onPlay() after the super call, and does nothing more when listener
         * is null.
         */
        override fun d() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeRedirect, false, 21073).isSupported) {
                return
            }
            super.d()
            listener?.apply {
                onPlay()
            }
        }

        /**
         * Forwards to listener.onPause2() after the super call, and does nothing more when
         * listener is null.
         */
        override fun e() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeRedirect, false, 21076).isSupported) {
                return
            }
            super.e()
            listener?.apply {
                onPause2()
            }
        }

        /**
         * Sends VideoCommandEvent 207 to the layer host layout, then logs "play" with logger
         * extras taken from the current play entity.
         */
        override fun b() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeRedirect, false, 21075).isSupported) {
                return
            }
            super.b()
            VideoContext.getVideoContext(activity)?.apply {
                getLayerHostMediaLayout()?.execCommand(VideoCommandEvent(207))
                VideoLogger.logPlayControl(VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()), "play")
            }
        }

        /**
         * Pauses the VideoContext directly before sending VideoCommandEvent 208 with
         * ManualCommandParams, then logs "pause".
         */
        override fun c() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeRedirect, false, 21074).isSupported) {
                return
            }
            super.c()
            VideoContext.getVideoContext(activity)?.apply {
                pause()
                getLayerHostMediaLayout()?.execCommand(VideoCommandEvent(208, ManualCommandParams()))
                VideoLogger.logPlayControl(VideoEntityUtils.getVideoLoggerExtra(getPlayEntity()), "pause")
            }
        }

        /**
         * Runs a ContextCommand, then seeks. If the player is paused afterwards, it sends the same
         * command 207 that b() sends.
         */
        override fun b(position: Long) {
            if (PatchProxy.proxy(arrayOf(position), this, changeRedirect, false, 21072).isSupported) {
                return
            }
            super.b(position)
            VideoContext.getVideoContext(activity)?.apply {
                getLayerHostMediaLayout().execCommand(ContextCommand())
                seekTo(position)
                if (isPaused()) {
                    getLayerHostMediaLayout()?.execCommand(VideoCommandEvent(207))
                }
            }
        }
    }

    /**
     * The session callback d calls onPlay and e calls onPause2. The VideoContext is not touched in
     * either path.
     */
    interface PlaybackControlListener {
        fun onPlay()

        fun onPause2()
    }

    /**
     * Every PatchProxy.proxy call in this class and its nested and anonymous callbacks reads this
     * field. It starts as null.
     */
    companion object {
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }
}
