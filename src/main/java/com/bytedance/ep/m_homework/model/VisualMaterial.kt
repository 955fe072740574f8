/*
 * Models a picture, gif or video answer material and turns it into a list item or a gallery media
 * model. Types 0 and 2 get an image model. Type 1 gets a video model whose size may be read from
 * the local file, and that size is then written back into width and height.
 */
package com.bytedance.ep.m_homework.model

import android.media.MediaMetadataRetriever
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.m_homework.answer.ui.item.VideoAnswerItem
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.rpc_idl.model.ep.service_common.VideoScene
import java.io.File

class VisualMaterial(materialId: Long, type: Int, size: Long, uri: String, localUrl: String, var width: Int, var height: Int, val remoteUrl: String, thumbnailUrl: String, val imageUrls: List<ImageUrl>?, private val duration: Long, private val mimeType: String, upload: UploadState) : Material(materialId, type, size, uri, localUrl, System.currentTimeMillis(), upload) {
    var thumbnailUrl: String = thumbnailUrl
        set(value) {
            field = value
        }

    override fun createViewItem(): DiffableItem {
        return VideoAnswerItem(this)
    }

    override fun transformGalleryMediaModel(scene: VideoScene, id: Long): MediaModel {
        val mediaModel = MediaModel()
        // Visual materials are not offered for download from the gallery.
        mediaModel.canDownload = false
        // type 0 is a still picture, type 2 a gif
        mediaModel.imageModel = when (this.type) {
            0 -> Image(isGif = false)
            2 -> Image(isGif = true)
            else -> null
        }
        if (mediaModel.imageModel != null) {
            val imageModel = mediaModel.imageModel!!
            val isGif: Boolean = imageModel.isGif
            mediaModel.imageModel = Image(urlList = mutableListOf<ImageUrl>().also { if (localUrl.isNotEmpty()) { it += ImageUrl("file://$localUrl") }; it += ImageUrl(remoteUrl) }, isGif = isGif, downloadList = imageUrls)
        }
        // Only type 1 gets a video model; any type other than 0, 1 or 2 gets neither an image nor
        // a video model.
        mediaModel.videoModel = if (this.type == 1) VideoModel().also { videoModel ->
            videoModel.uri = when {
                localUrl.isNotEmpty() -> "file://$localUrl"
                uri.isNotEmpty() -> uri
                else -> ""
            }
            val (width, height) = when {
                // Metadata is read only when no size is known, meaning both values are 0, and the
                // local file exists.
                this.width == 0 && this.height == 0 && localUrl.isNotBlank() && File(localUrl).exists() -> { readVideoDimensions(localUrl, this.width, this.height) }
                else -> (this.width to this.height)
            }
            // Stores the resolved size back so a later call can skip the metadata read.
            videoModel.width = width.also { this.width = it }
            videoModel.height = height.also { this.height = it }
            videoModel.mCoverImage = Image(width, height, urlList = listOf(ImageUrl(thumbnailUrl)))
            videoModel.videoScene = scene.ordinal
            videoModel.objectId = id.toString()
        } else null
        return mediaModel
    }

    /**
     * Reads width and height from the file's metadata, swapping them for a 90 or 270 degree
     * rotation: a 1920x1080 clip rotated 90 yields 1080 to 1920. A missing value counts as 0, an
     * unparsable one falls back to its default, and any error returns both defaults.
     */
    private fun readVideoDimensions(url: String, defaultWidth: Int, defaultHeight: Int): Pair<Int, Int> {
        val mmr = MediaMetadataRetriever()
        return try {
            mmr.setDataSource(url)
            val width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "0"
            val height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "0"
            val rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ?: "0"
            when (rotation.toIntOrNull() ?: 0) {
                90, 270 -> { (height.toIntOrNull() ?: defaultHeight) to (width.toIntOrNull() ?: defaultWidth) }
                else -> (width.toIntOrNull() ?: defaultWidth) to (height.toIntOrNull() ?: defaultHeight)
            }
        } catch (throwable: Throwable) {
            defaultWidth to defaultHeight
        } finally {
            // Releases the retriever on every path, including failure.
            mmr.release()
        }
    }
}
