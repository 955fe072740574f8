/*
 * Plays a gallery video in a SupVideoView, with a gallery media controller, a Fresco cover image
 * and an optional download action. bindVideo must be called to set the source, aspect ratio,
 * cover, background tap handling and download callback. It keeps the model it receives so
 * downloadVideo can pass it on later. A tap on the background either starts playback or toggles
 * the controller, depending on the current play state.
 */
package com.bytedance.ep.m_gallery.video

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bytedance.ep.basemodel.ImageModel
import com.bytedance.ep.basemodel.VideoModel
import com.bytedance.ep.m_gallery.helper.DownloadHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.evsaria.android.i_supplayer.VideoBean
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.uikit.image.ImageBinder
import com.evsaria.android.uikit.image.ImageRequestBuilder2

class GalleryVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        SupVideoView(context, attrs, defStyleAttr) {
    /**
     * Set by bindVideo; downloadVideo does nothing while it is null.
     */
    private var videoModel: VideoModel? = null
    private val mediaController2 = GalleryMediaController(context)

    private val playClickListener = OnClickListener {
        val currentState = playState
        val videoController = mediaController2.iVideoControllerLayer
        // In play states 0, 4 and 5, a tap starts playback, hiding the controller first if it is
        // showing. In any other state, the tap only toggles the controller.
        if (currentState == 0 || currentState == 4 || currentState == 5) {
            if (videoController.isShowing()) {
                videoController.toggle()
            }
            start()
        } else {
            videoController.toggle()
        }
    }

    /**
     * Returning a SimpleDraweeView lets bindCover load through ImageBinder. Any other ImageView
     * type would be skipped by its safe cast.
     */
    override fun createCoverImageView(): ImageView = SimpleDraweeView(context)

    private fun bindCover(coverImageModel: ImageModel?, size: IntArray?) {
        (coverImageView as? SimpleDraweeView)?.let {
            if (coverImageModel != null) {
                ImageRequestBuilder2.create().apply {
                    // Resize options apply only when both given dimensions are positive. bindVideo
                    // passes null, so covers load without resizing.
                    if (size != null && size[0] > 0 && size[1] > 0) {
                        resizeOption(ResizeOptions(size[0], size[1]))
                    }
                    // A null url list stays null and is passed to bindImage unchanged.
                    val bindImageUrls = coverImageModel.urlList
                            ?.map {
                                ImageUrlProvider(it)
                            }
                    ImageBinder.bindImage(it, bindImageUrls, this, null)
                }
            } else {
                it.setImageURI("")
            }
        }
    }

    fun bindVideo(videoModel: VideoModel, canDownload: Boolean) {
        this.videoModel = videoModel
        // Uses the video's own ratio when both sides are positive; for example, 1080x1920 gives
        // 0.5625. Otherwise it falls back to the fixed constant.
        val aspectRatio = if (videoModel.width > 0 && videoModel.height > 0) {
            (videoModel.width.toFloat()) / (videoModel.height.toFloat())
        } else {
            1.7777778f
        }

        val videoBean = VideoBean()
        if (!videoModel.uri.isNullOrEmpty()) {
            if (videoModel.uri?.startsWith("file://") == true) {
                videoBean.setUrl(videoModel.uri)
                videoBean.setLocalFile(true)
            } else {
                videoBean.setUri(videoModel.uri)
            }
        } else {
            // 没有 uri 时使用地址列表中的第一个
            videoBean.setUrl(videoModel.urlList?.takeIf { it.isNotEmpty() }?.get(0)?.url ?: "")
        }
        setVideoBean(videoBean)
        setMediaController(mediaController2)
        setScaleAndAspect(2, aspectRatio)
        bindCover(videoModel.mCoverImage, null)
        backgroundView.setOnClickListener(playClickListener)
        mediaController2.setCanDownload(canDownload)
        // Gives the controller a reference to downloadVideo to run as its download action.
        mediaController2.downloadListener = ::downloadVideo
    }

    private fun downloadVideo() {
        // Downloading needs an Activity; when the view's context is not one, nothing happens.
        val activity = context as? Activity
        if (activity != null) {
            videoModel?.let {
                DownloadHelper.instance.downloadVideo(activity, it)
            }
        }
    }
}
