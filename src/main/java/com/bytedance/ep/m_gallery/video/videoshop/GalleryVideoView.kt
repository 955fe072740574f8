package com.bytedance.ep.m_gallery.video.videoshop

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ep.GalleryOperation
import com.bytedance.ep.m_gallery.video.videoshop.layer.loadfail.LoadFailLayer
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.mediaview.SimpleMediaView

/**
 * A gallery page that plays one video: the player's media view under the video's cover. The
 * screen's video context holds the view while it plays, so turning the page pauses it.
 */
class GalleryVideoView(
    context: Context,
    private val galleryOperation: GalleryOperation
) : FrameLayout(context) {

    val videoView = SimpleMediaView(context)

    private val coverView = SimpleDraweeView(context)

    private var videoModel: VideoModel? = null

    private var canDownload = false

    /** Seconds that may be played; -1 for no limit. */
    private var playSecondsLimit = -1L

    init {
        addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(coverView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // a video that fails to load shows the retry prompt over the page
        videoView.a(LoadFailLayer())
        setOnClickListener {
            if (videoView.isPlaying) pause() else play()
        }
    }

    fun bindVideo(video: VideoModel, canDownload: Boolean, playSecondsLimit: Long, playPosition: Long) {
        videoModel = video
        this.canDownload = canDownload
        this.playSecondsLimit = playSecondsLimit
        coverView.setImageURI(video.mCoverImage?.urlList?.firstOrNull()?.url ?: "")
        if (playPosition > 0) {
            videoView.seekTo(playPosition)
        }
    }

    /** Runs onReady once the page is laid out and can play. */
    fun setReadyToPlay(onReady: () -> Unit) {
        post { onReady() }
    }

    fun play() {
        videoModel ?: return
        // A limited preview does not play past its seconds.
        if (playSecondsLimit >= 0 && getCurrentPosition() >= playSecondsLimit * 1000) {
            return
        }
        VideoContext.getVideoContext(context)?.a(videoView)
        coverView.visibility = GONE
        videoView.a(a_2(SimpleMediaView.COMMAND_PLAY))
    }

    fun pause() {
        videoView.a(a_2(SimpleMediaView.COMMAND_PAUSE))
    }

    fun getCurrentPosition(): Long = videoView.currentPosition
}
