/*
 * Keeps a single media view, shared by every banner video, along with its two listeners, and
 * routes play, pause, mute, seek and attach calls to it; each call does nothing, or returns false
 * or 0, while no view exists. bindVideo must run first: it creates the view and listeners once and
 * reuses them on later binds. Each bind releases the previous playback and sets up a new play
 * entity, loggers and listeners. release drops all three references, so the next bind builds them
 * again.
 */
package com.bytedance.ep.m_trade.detail.banner

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ep.m_trade.detail.IGoodsDetailPagerOperation
import com.bytedance.ep.m_trade.detail.banner.video.listener.PlaybackLogListener
import com.bytedance.ep.m_trade.detail.banner.video.listener.VideoBannerListener
import com.bytedance.ep.m_trade.detail.banner.video.layer.BannerVideoEventDispatcher
import com.bytedance.ep.m_trade.detail.banner.video.logger.BannerVideoDurationLogger
import com.bytedance.ep.basebusiness.flag.GlobalSwitch
import com.bytedance.ep.m_video.VideoEngineFactory
import com.bytedance.ep.m_video.common.VideoEntity
import com.bytedance.ep.m_video.common.VideoPlayerWrapper
import com.bytedance.ep.m_video.entity.parseVideoRefOrNull
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.mediaview.SimpleMediaView
import com.ss.android.videoshop.api.stub.b_2

object BannerVideoManager {

    private var mediaView: SimpleMediaView? = null
    private var videoEventListener: VideoBannerListener? = null
    private var videoLayerListener: PlaybackLogListener? = null


    fun play() {
        mediaView?.play()
    }

    fun pause() {
        mediaView?.pause()
    }

    /**
     * Clearing the fields means a later bindVideo constructs a new view and new listeners instead
     * of reusing the released ones.
     */
    fun release() {
        mediaView?.release()
        this.mediaView = null
        this.videoEventListener = null
        this.videoLayerListener = null
    }

    fun isMute(): Boolean {
        return mediaView?.v() ?: false
    }

    fun getCurrentPosition(): Long {
        return mediaView?.getCurrentPosition() ?: 0
    }

    fun toggleMute() {
        val mediaView = this.mediaView ?: return
        // Only a view that is playing and not paused is changed; in any other state the call does
        // nothing.
        if (!mediaView.isPaused() && mediaView.isPlaying()) {
            mediaView.c(!mediaView.v())
        }
    }

    fun isPlaying(): Boolean {
        return mediaView?.isPlaying() ?: false
    }

    fun isPaused(): Boolean {
        return mediaView?.isPaused() ?: false
    }

    fun seekTo(position: Long) {
        val mediaView = this.mediaView ?: return
        val duration = mediaView.c().toLong()
        // Positions within three seconds of the end jump straight to the end
        if (position + 3 * 1000 >= duration) {
            this.mediaView?.seekTo(duration)
        } else {
            this.mediaView?.seekTo(position)
        }
    }

    fun attachTo(videoViewContainer: ViewGroup) {
        val mediaView = this.mediaView ?: return
        // An Android view that already has a parent cannot be added to another one, so the old
        // parent is emptied first; this removes every child of that parent, not just the media
        // view.
        if (mediaView.parent != null) {
            (mediaView.parent as ViewGroup).removeAllViews()
        }
        videoViewContainer.addView(mediaView)
    }

    fun bindVideo(context: Context, video: Video, coverImageUrl: String, lifecycleOwner: LifecycleOwner, goodsDetailPagerOperation: IGoodsDetailPagerOperation) {
        // The view and both listeners are created together and only once; later binds reuse them.
        if (mediaView == null) {
            mediaView = SimpleMediaView(context)
            videoLayerListener = PlaybackLogListener()
            videoEventListener = VideoBannerListener()
        }
        // Playback of any previously bound video is released before the new entity is set.
        mediaView?.release()
        // The host is set before the null check, so the listener points at the current page even
        // when there is no video to play.
        videoEventListener?.setDetailHost(goodsDetailPagerOperation)
        // Without a video model the method returns after releasing, and the view is left with no
        // new play entity.
        if (video.videoModel == null) return
        val arguments = Bundle()
        val entity = VideoEntity()
        // The page's log extras are copied into a new map, and enter_from_position is added so the
        // page's own map is not modified.
        entity.videoLoggerExtra = HashMap<String, Any>().apply {
            putAll(goodsDetailPagerOperation.videoLogExtra)
            put("enter_from_position", "main_pic")
        }
        entity.coverUrl = coverImageUrl
        arguments.putSerializable("key_video_entity_model", entity)
        val wrapper = VideoPlayerWrapper().apply {
            videoModel = parseVideoRefOrNull(video.videoModel)
            this.extras = arguments
            // Playback starts from the host's continuous play position and is muted whenever the
            // host reports auto play.
            setStartPosition(goodsDetailPagerOperation.continuousPlayPosition())
            setMute(goodsDetailPagerOperation.autoPlay())
            setSceneName(videoModel?.getMediaInfo()?.optString("vid"))
            setBizType("ep_goods_video")
            setPartnerTag("ep_goods_header_video")
        }
        mediaView?.setPlayEntity(wrapper.player)
        mediaView?.setUseActiveLayers(true)
        mediaView?.setVideoEngineFactory(VideoEngineFactory(true))
        val videoContext = VideoContext.a(context)
        mediaView?.setLayerEventListener(BannerVideoEventDispatcher(videoContext, goodsDetailPagerOperation))
        // A new duration logger is created on every bind and bound to the given lifecycle owner.
        val durationLogger = BannerVideoDurationLogger(videoContext)
        durationLogger.observeLifecycle(lifecycleOwner)
        videoContext.a(durationLogger)
        videoContext.a(videoLayerListener)
        videoContext.e(true)
        videoContext.a(lifecycleOwner.lifecycle, videoEventListener)
        videoContext.a(videoEventListener)
        mediaView?.setAttachListener(BannerAttachListener())
        mediaView?.c(GlobalSwitch.isEnabled())
    }

    class BannerAttachListener : b_2() {
        override fun a(simpleMediaView: SimpleMediaView) {
            // Acts only when the view has neither completed nor been paused, so a finished or
            // paused video is not restarted.
            if (!simpleMediaView.isCompleted() && !simpleMediaView.isPaused()) {
                simpleMediaView.play()
            }
        }

        override fun b(simpleMediaView: SimpleMediaView) {
            // Uses the same guard, so a video that has already completed or been paused is not
            // paused again.
            if (!simpleMediaView.isCompleted() && !simpleMediaView.isPaused()) {
                simpleMediaView.pause()
            }
        }
    }
}
