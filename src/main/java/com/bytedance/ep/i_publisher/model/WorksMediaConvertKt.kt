/*
 * Converts a WorksMediaModel into a gallery MediaModel with downloading disabled. Depending on the
 * numeric type, it fills either the image part or the video part; a type with no branch yields a
 * MediaModel where only canDownload has been set. For the branch that reads a local video file,
 * width and height that are both zero are read from the file through getVideoDimensions and
 * written back onto the source model before being copied. Both functions first ask PatchProxy,
 * using the shared changeQuickRedirect field, and return its result instead when it is supported.
 */
package com.bytedance.ep.i_publisher.model

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.File

/**
 * Shared by the PatchProxy calls of both functions in this file.
 */
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun WorksMediaModel.toMediaModel(): MediaModel {
    val patchProxyResult = PatchProxy.proxy(
        arrayOf<Any?>(this),
        null,
        changeQuickRedirect,
        true,
        3410
    )
    // When the proxy supports the call, its result replaces the whole conversion.
    if (patchProxyResult.isSupported) {
        return patchProxyResult.result as MediaModel
    }
    val mediaModel = MediaModel()
    mediaModel.canDownload = false
    // This is an alias of the receiver, not a copy, so the width and height assignments below
    // change the caller's own WorksMediaModel.
    val model = this
    when (model.type) {
        0 -> {
            val list = arrayListOf<ImageUrl>()
            if (model.path.isNotEmpty()) {
                list.add(ImageUrl(url = "file://${model.path}"))
            }
            mediaModel.imageModel = Image(urlList = list)
        }
        1 -> {
            val videoModel = VideoModel()
            // An empty path, or one that names no existing file, leaves the uri empty instead of
            // pointing at a missing file.
            videoModel.uri = if (!TextUtils.isEmpty(model.path) && File(model.path).exists()) {
                "file://${model.path}"
            } else {
                ""
            }

            // Probing happens only when both sizes are zero; for example, width 0 with height 720
            // is kept as 0x720 without reading the file.
            val needGetWH = model.width == 0
                    && model.height == 0
                    && model.path.isNotBlank()
                    && File(model.path).exists()
            if (needGetWH) {
                val videoSize = getVideoDimensions(model.path, model.width, model.height)
                // Writing the probed size back onto the receiver means a later conversion of the
                // same object skips probing, and it also changes that object's equals and
                // hashCode.
                model.width = videoSize.first
                model.height = videoSize.second
            }

            videoModel.width = model.width
            videoModel.height = model.height

            // The cover reuses the video's dimensions, and coverUrl is wrapped as it stands, even
            // when empty.
            videoModel.mCoverImage = Image(
                width = model.width, height = model.height,
                urlList = listOf(ImageUrl(model.coverUrl))
            )
            mediaModel.videoModel = videoModel
        }
        10 -> {
            val list = arrayListOf<ImageUrl>()
            if (model.path.isNotEmpty()) {
                list.add(ImageUrl(url = model.path))
            }
            mediaModel.imageModel = Image(urlList = list)
        }
        11 -> {
            val videoModel = VideoModel()
            // This branch copies uri and dimensions directly, with no file check and no probing.
            videoModel.uri = model.uri
            videoModel.width = model.width
            videoModel.height = model.height
            videoModel.mCoverImage = Image(
                width = model.width, height = model.height,
                urlList = listOf(ImageUrl(model.coverUrl))
            )
            mediaModel.videoModel = videoModel
        }
    }
    return mediaModel
}

/**
 * Returns width to height as read from the file's metadata. Each value falls back separately to
 * the passed-in value when its key is missing or not a number, and the passed pair is returned
 * unchanged if the retriever throws.
 */
private fun getVideoDimensions(path: String, width: Int, height: Int): Pair<Int, Int> {
    val patchProxyResult = PatchProxy.proxy(
        arrayOf<Any?>(path, width, height),
        null,
        changeQuickRedirect,
        true,
        3409
    )
    if (patchProxyResult.isSupported) {
        return patchProxyResult.result as Pair<Int, Int>
    }
    val mediaMetadataRetriever = MediaMetadataRetriever()
    try {
        mediaMetadataRetriever.setDataSource(path)
        val videoWidthStr = mediaMetadataRetriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
        )
        val videoHeightStr = mediaMetadataRetriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
        )
        val videoRotationStr = mediaMetadataRetriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
        )
        // A missing or unparsable rotation counts as 0, so no swap happens.
        val videoRotation = videoRotationStr?.toIntOrNull() ?: 0
        val videoWidth = videoWidthStr?.toIntOrNull() ?: width
        val videoHeight = videoHeightStr?.toIntOrNull() ?: height

        // A rotated video reports its dimensions before rotation, so swap them
        return when (videoRotation) {
            // For example, metadata of 1920x1080 with rotation 90 returns 1080 to 1920.
            90, 270 -> {
                videoHeight to videoWidth
            }
            else -> {
                videoWidth to videoHeight
            }
        }
    } catch (e: Throwable) {
        // Any throwable, such as setDataSource failing on an unreadable file, returns the caller's
        // values; from toMediaModel these are 0 and 0.
        return width to height
    } finally {
        // The retriever is released on every path, including the returns inside try and catch.
        mediaMetadataRetriever.release()
    }
}
