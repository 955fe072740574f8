/*
 * Previews one chooser video: it shows the model's thumbnail and plays the model's local file in a
 * SimpleMediaView when the Lottie play/pause control is tapped. While the video plays, the control
 * hides itself after a delay. Shared state lives in isPlaying and isControlShown, and
 * updateAnimation reads isPlaying, so callers set that flag before calling it. A WeakHandler on
 * the main looper delivers the delayed auto-hide message to handleMsg. If the thumbnail fails to
 * load, the inner listener looks up a cached video thumbnail on a background executor and posts
 * the result back to the view thread.
 */
package com.bytedance.ep.m_chooser.impl.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.common.utility.concurrent.ExecutorProvider
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.m_chooser.R
import com.bytedance.ep.m_chooser.impl.FrescoImageLoader
import com.bytedance.ep.m_chooser.impl.image.ChooserModelImpl
import com.bytedance.ep.m_chooser.impl.media.MediaUtils
import com.bytedance.ep.m_video.config.VideoInfoProvider
import com.bytedance.ep.m_video.depend.PlayUrlProvider
import com.bytedance.ep.uikit.image.ImageLoader
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.api.VideoPlayerListener
import com.ss.android.videoshop.entity.PlayConfig
import com.ss.android.videoshop.mediaview.SimpleMediaView
import com.ss.android.videoshop.settings.VideoSettings
import java.io.File

class VideoPreviewView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, private val model: IChooserModel) : RelativeLayout(context, attrs, defStyleAttr), WeakHandler.IHandler {

    constructor(context: Context, model: IChooserModel) : this(context, null, 0, model)

    private var callback: PreviewControlCallback? = null
    /**
     * Messages sent here run on the main thread and reach handleMsg through the IHandler interface
     * this view implements.
     */
    private val handler = WeakHandler(Looper.getMainLooper(), this)
    /**
     * Tracks whether the play/pause control is shown; only setControlsVisible changes it.
     */
    private var isControlShown = true
    /**
     * This view's own playing flag, set only by playFile and cleared by stopPlayback and
     * pausePlayback; it can disagree with the player's state, which is why pausePlayback checks
     * both.
     */
    private var isPlaying = false

    private fun init(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.chooser_video_preview_view, this)
        view.findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause)
            .setAnimation("play_pause_anim.json")
        view.findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).setOnClickListener {
            onPlayClicked(it)
        }

        view.findViewById<SimpleMediaView>(R.id.chooserVideoView).setOnClickListener {
            onMediaClicked(it)
        }

        // playFile calls playEntity.setLocalPath with no null check, so a PlayConfig must be set
        // here before any playback.
        view.findViewById<SimpleMediaView>(R.id.chooserVideoView).playEntity =
                PlayConfig().also {
                    it.setSettings(VideoSettings.getInstance().apply {
                        setEnabled(true)
                    })
                }

        view.findViewById<SimpleMediaView>(R.id.chooserVideoView).setVideoPlayConfiger(VideoInfoProvider())
        view.findViewById<SimpleMediaView>(R.id.chooserVideoView)
                .setPlayUrlConstructor(PlayUrlProvider())

        view.findViewById<SimpleMediaView>(R.id.chooserVideoView)
            .registerVideoPlayListener(object : VideoPlayerListener.VideoPlayerListenerAdapter() {
                override fun onVideoCompleted(videoPlayer: VideoPlayer?, playEntity: PlayConfig?) {
                    super.onVideoCompleted(videoPlayer, playEntity)
                    // resetPreview runs while isPlaying is still true, so its updateAnimation call
                    // reverses the speed and queues an auto-hide. stopPlayback then cancels that
                    // message and clears the flag, and the second updateAnimation restores forward
                    // speed and progress 1f.
                    resetPreview()

                    stopPlayback()
                    updateAnimation(false)
                }
            })

        // With isPlaying false this leaves a forward speed, progress 1f and no pending auto-hide.
        updateAnimation(false)
    }

    /**
     * Reloads the thumbnail and resets the control, but leaves the player untouched.
     */
    fun resetPreview() {
        setVideoThumbnail(model)
        updateAnimation(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the player and drops any pending auto-hide message before the view leaves the
        // window.
        showThumbnail()
    }

    private fun stopPlayback() {
        // Removing the message first prevents a queued auto-hide from hiding the control after
        // playback has stopped.
        handler.removeMessages(MSG_AUTO_HIDE_CONTROLS)

        isPlaying = false
        findViewById<SimpleMediaView>(R.id.chooserVideoView).stopPlayer()
    }

    fun pausePlayback() {
        // Either the player or the local flag reporting play is enough to pause, so a mismatch
        // between them still ends in a paused state.
        if (findViewById<SimpleMediaView>(R.id.chooserVideoView).isPlaying || isPlaying) {
            findViewById<SimpleMediaView>(R.id.chooserVideoView).pause()
            isPlaying = false
            updateAnimation(false)
            // This also fires callback.onPlayStarted, because that callback is tied to the control
            // becoming visible.
            setControlsVisible(true)
        }
    }

    fun showThumbnail() {
        // Stops first so that isPlaying is false before updateAnimation sets the paused frame.
        stopPlayback()
        findViewById<SimpleDraweeView>(R.id.chooserPdvThumbnail).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).visibility = View.VISIBLE
        updateAnimation(false)
    }

    fun startPlayback() {
        // The path is read from the model on each call.
        val videoFile = model.filePath
        playFile(videoFile, model.duration)
    }

    fun setPreviewVideoControlCallback(callback: PreviewControlCallback) {
        this.callback = callback
    }

    fun setVideoThumbnail(mediaModel: IChooserModel?) {
        // The thumbnail view becomes visible even when mediaModel is null; in that case nothing is
        // loaded into it.
        findViewById<SimpleDraweeView>(R.id.chooserPdvThumbnail).visibility = View.VISIBLE
        if (mediaModel != null) {
            // The controller carries a ThumbnailLoadListener, so a failed load starts the
            // cached-thumbnail fallback.
            val draweeController =
                ImageLoader { Fresco.newDraweeControllerBuilder().setControllerListener(ThumbnailLoadListener(mediaModel)) }

            // A new FIT_CENTER hierarchy replaces the view's hierarchy on every call.
            val hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.resources)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build()

            findViewById<SimpleDraweeView>(R.id.chooserPdvThumbnail).hierarchy = hierarchy

            FrescoImageLoader.loadImage(
                findViewById<SimpleDraweeView>(R.id.chooserPdvThumbnail),
                mediaModel.thumbnail,
                0,
                0,
                draweeController
            )
        }
    }

    /**
     * The callback fires on every call, even if the control is already in the requested state.
     * Hiding uses GONE, so the control takes no layout space.
     */
    private fun setControlsVisible(visible: Boolean) {
        if (visible) {
            findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).visibility = View.VISIBLE
            if (callback != null) callback!!.onPlayStarted()

            isControlShown = true
        } else {
            findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).visibility = View.GONE
            if (callback != null) callback!!.onPlayStopped()

            isControlShown = false
        }
    }

    // While playing, the play/pause animation runs backwards and the control hides itself after a delay
    private fun updateAnimation(needToResetProgress: Boolean) {
        // The sign of speed encodes the direction, and it is flipped only when it is wrong. A
        // speed of 1 becomes -1 when playing, and a second call leaves -1 unchanged.
        if (isPlaying) {
            findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).let {
                if (it.speed > 0) {
                    it.speed *= -1
                }
            }

            // Removing before sending keeps at most one auto-hide pending, so each call restarts
            // the 3000 ms countdown.
            handler.removeMessages(MSG_AUTO_HIDE_CONTROLS)
            handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_CONTROLS, VIDEO_CONTROL_SHOW_DURATION)
        } else {
            findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).let {
                if (it.speed < 0) {
                    it.speed *= -1
                }
            }

            handler.removeMessages(MSG_AUTO_HIDE_CONTROLS)
        }

        // Animates from the current frame toward the end state: 0f when playing, because speed is
        // negative, and 1f when paused. The one-shot listener pins that end frame and then removes
        // itself so that listeners do not accumulate.
        if (needToResetProgress) {
            findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).playAnimation()

            findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).addAnimatorListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        if (isPlaying) {
                            findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).progress = 0f
                        } else {
                            findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).progress = 1f
                        }

                        findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).removeAnimatorListener(this)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (isPlaying) {
                            findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).progress = 0f
                        } else {
                            findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).progress = 1f
                        }

                        findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).removeAnimatorListener(this)
                    }
                })
        } else {
            // Without animation, any running animation is cancelled and the control jumps straight
            // to the end frame.
            findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).cancelAnimation()

            if (isPlaying) {
                findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).progress = 0f
            } else {
                findViewById<LottieAnimationView>(R.id.chooserLottiePlayPause).progress = 1f
            }
        }
    }

    private fun playFile(videoFile: String, duration: Long) {
        // An empty path or a missing file changes nothing: no playback, no flag change and no
        // callback.
        if (!TextUtils.isEmpty(videoFile) && File(videoFile).exists()) {
            findViewById<SimpleMediaView>(R.id.chooserVideoView)
                .playEntity
                .setLocalPath(videoFile)
            findViewById<SimpleMediaView>(R.id.chooserVideoView)
                .play()

            callback?.onVideoPrepared(this)

            // The flag must be set before updateAnimation(true) so the animation runs reversed and
            // the auto-hide gets scheduled.
            isPlaying = true
            updateAnimation(true)

            findViewById<SimpleDraweeView>(R.id.chooserPdvThumbnail).visibility = View.GONE
        }
    }

    override fun handleMsg(msg: Message?) {
        // Only MSG_AUTO_HIDE_CONTROLS is handled; a null message is ignored.
        if (msg?.what == MSG_AUTO_HIDE_CONTROLS) setControlsVisible(false)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so handler already
     * exists when init calls updateAnimation.
     */
    init {
        init(context)
    }

    /**
     * Listens for thumbnail load failures and retries with a cached video thumbnail found by the
     * model id.
     */
    inner class ThumbnailLoadListener(private val mediaModel: IChooserModel) : BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
        override fun onFailure(id: String, throwable: Throwable?) {
            super.onFailure(id, throwable)
            if (findViewById<SimpleDraweeView>(R.id.chooserPdvThumbnail) == null) return
            val thumb = this.mediaModel.thumbnail
            // url is checked only for emptiness; the fallback looks the thumbnail up by the model
            // id, not by this value.
            val url = if (TextUtils.isEmpty(thumb)) mediaModel.filePath else thumb
            if (!TextUtils.isEmpty(url)) {
                // The cache lookup runs off the main thread, and its result is posted back to the
                // view's thread before any view work.
                ExecutorProvider.getBackgroundExecutor().execute {
                    loadCachedThumbnail(
                        this@VideoPreviewView,
                        this@ThumbnailLoadListener
                    )
                }
            }
        }

        private fun loadCachedThumbnail(
            view: VideoPreviewView,
            listener: ThumbnailLoadListener
        ) {
            // Resolved through MediaUtils using the media id as a string.
            val cachedThumb =
                MediaUtils.getVideoThumbPath(
                    view.findViewById<SimpleDraweeView>(R.id.chooserPdvThumbnail).context,
                    listener.mediaModel.id.toString()
                )
            view.findViewById<SimpleDraweeView>(R.id.chooserPdvThumbnail).post {
                applyThumbnail(cachedThumb, listener, view)
            }
        }

        private fun applyThumbnail(
            cachedThumb: String?,
            listener: ThumbnailLoadListener,
            view: VideoPreviewView
        ) {
            // On an empty or null result, the failed image stays in place.
            if (TextUtils.isEmpty(cachedThumb)) {
                return
            }

            (listener.mediaModel as? ChooserModelImpl)?.model?.thumbnail = cachedThumb
            // A ChooserModelImpl gets the cached path written back, so later loads use it. This
            // controller has no failure listener, so a second failure does not start another
            // lookup.
            val draweeController = ImageLoader { Fresco.newDraweeControllerBuilder() }
            FrescoImageLoader.loadImage(
                view.findViewById<SimpleDraweeView>(R.id.chooserPdvThumbnail),
                cachedThumb,
                0,
                0,
                draweeController
            )
        }
    }

    private fun onPlayClicked(view: View) {
        // Toggles on the local isPlaying flag, not on the player's state.
        if (isPlaying) {
            pausePlayback()
        } else {
            startPlayback()
        }
    }

    private fun onMediaClicked(view: View) {
        // toggle controls
        if (isControlShown) {
            // While paused, a tap leaves the control shown.
            if (isPlaying) {
                setControlsVisible(false)
            }
        } else {
            setControlsVisible(true)
            // Showing the control again during playback restarts the auto-hide countdown through
            // updateAnimation.
            updateAnimation(false)
        }
    }

    companion object {
        private const val MSG_AUTO_HIDE_CONTROLS = 1001
        /**
         * Delay in milliseconds before the control hides while playing.
         */
        private const val VIDEO_CONTROL_SHOW_DURATION: Long = 3000
    }

    /**
     * onPlayStarted and onPlayStopped fire when the control is shown or hidden; onVideoPrepared
     * fires right after play() is called.
     */
    interface PreviewControlCallback {
        fun onVideoPrepared(player: VideoPreviewView)
        fun onPlayStarted()
        fun onPlayStopped()
    }
}
