/*
 * Shows a video material as its poster image and, on tap, opens the video in the gallery service.
 * The poster comes from the remote posterURL, while the gallery model plays the local file and
 * also carries the remote preview URL. Width and height are read from the local file's metadata at
 * tap time and applied to both the video model and its cover image.
 */
package com.bytedance.ep.m_course_material.fragment.material_preview

import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.m_course_material.R
import com.bytedance.ep.m_course_material.util.MaterialFileHelper
import com.bytedance.ep.rpc_idl.assist.getFileName
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.news.common.service.manager.ServiceManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

class VideoPreviewFragment : BaseMaterialPreviewFragment() {

    private fun initView() {
        (activity as? PreviewTitleCallback)?.onTitleChanged(materialPreviewInfo?.getFileName())
        requireView().findViewById<SimpleDraweeView>(R.id.videoView).controller =
            Fresco.newDraweeControllerBuilder()
                .setUri(materialPreviewInfo?.posterURL)
                .setAutoPlayAnimations(true)
                .build()
    }

    private fun initListener() {
        requireView().findViewById<SimpleDraweeView>(R.id.videoView).setOnClickListener {
            // Read once per tap, so the metadata retriever runs a single time for both dimensions.
            val size = videoSize
            val coverImage = Image(
                width = size.first,
                height = size.second,
                urlList = listOf(ImageUrl(materialPreviewInfo?.posterURL))
            )
            val video = VideoModel().apply {
                uri = videoUri
                width = size.first
                height = size.second
                mCoverImage = coverImage
                // The remote preview URL goes in urlList alongside the local uri.
                urlList = listOf(VideoModel.VideoUrl(materialPreviewInfo?.previewURL))
            }
            val mediaModel = MediaModel().apply {
                videoModel = video
            }
            val mediaModelList = MediaModelList().apply {
                mediaList = listOf(mediaModel)
            }
            val galleryParams = GalleryParams().apply {
                media = mediaModelList
            }
            // A missing gallery service leaves the tap without effect.
            ServiceManager.getService(IGalleryService::class.java)
                ?.startGallery(it.context, galleryParams)
        }
    }

    // Falls back to 0x0 when the local file can't be read
    private val videoSize: Pair<Int, Int>
        get() {
            // Any failure, such as a missing file or a non-numeric value, gives 0x0 instead of
            // crashing the click.
            // The retriever is released on both paths.
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(MaterialFileHelper.getLocalFile(materialPreviewInfo)?.absolutePath)
                val width =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val height =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                // Each dimension whose metadata is absent becomes 0 on its own; for example, width
                // "1920" with no height gives 1920x0.
                return Pair(width?.toInt() ?: 0, height?.toInt() ?: 0)
            } catch (ignored: Exception) {
            } finally {
                // runCatching keeps an error from release from replacing the size already returned
                // by the try block.
                runCatching { retriever.release() }
            }
            // Reached only after the catch swallowed an exception.
            return Pair(0, 0)
        }


    private val videoUri: String
        get() {
            val filePath = MaterialFileHelper.getLocalFile(materialPreviewInfo)?.absolutePath
            return "file://$filePath"
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    /**
     * Inflates video_layout, which must contain the videoView used by initView and initListener.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.video_layout, container, false)
    }
}
