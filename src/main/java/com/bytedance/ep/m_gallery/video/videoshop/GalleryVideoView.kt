package com.bytedance.ep.m_gallery.video.videoshop

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ep.GalleryOperation
import com.bytedance.ep.m_gallery.video.videoshop.layer.cover.CoverLayer
import com.bytedance.ep.m_gallery.video.videoshop.layer.end.EndReplayLayer
import com.bytedance.ep.m_gallery.video.videoshop.layer.loadfail.LoadFailLayer
import com.bytedance.ep.m_gallery.video.videoshop.layer.progress.ProgressLayer
import com.bytedance.ep.m_gallery.video.videoshop.layer.toolbar.ToolbarLayer
import com.bytedance.ep.m_gallery.video.videoshop.listener.PreviewVideoListener
import com.bytedance.ep.m_video.common.VideoEntity
import com.bytedance.ep.m_video.entity.saveVideoEntity
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.entity.PlayConfig
import com.ss.android.videoshop.event.BaseEvent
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
        // the play button, seek bar, times and download button over the video
        videoView.a(ToolbarLayer())
        // the cover and the spinner until the first frame shows, the replay view at the video's end
        videoView.a(CoverLayer())
        videoView.a(ProgressLayer())
        videoView.a(EndReplayLayer(galleryOperation))
        // the preview's headers, its quality report and its play limit while it plays
        videoView.registerVideoPlayListener(PreviewVideoListener())
        // a tap on a playing video shows or hides the toolbar (the layer's click event, 304)
        setOnClickListener {
            if (videoView.isPlaying) videoView.notifyEvent(BaseEvent(304)) else play()
        }
    }

    fun bindVideo(video: VideoModel, canDownload: Boolean, playSecondsLimit: Long, playPosition: Long) {
        videoModel = video
        this.canDownload = canDownload
        this.playSecondsLimit = playSecondsLimit
        coverView.setImageURI(video.mCoverImage?.urlList?.firstOrNull()?.url ?: "")
        // what the player plays, with what its layers read: the toolbar's download and its video
        videoView.setPlayEntity(PlayConfig().apply {
            setPlayKey(video.uri)
            setBufferMode(video.urlList?.firstOrNull()?.url)
            setExtras(Bundle())
            saveVideoEntity(VideoEntity().apply {
                objectId = video.objectId
                conversationShortId = video.conversationShortId
                videoScene = video.videoScene
                videoUri = video.uri ?: ""
                coverUrl = video.mCoverImage?.urlList?.firstOrNull()?.url ?: ""
                this.canDownload = canDownload
                videoPlaySecondsLimit = playSecondsLimit
            })
        })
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
