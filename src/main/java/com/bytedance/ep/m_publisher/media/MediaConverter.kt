/*
 * Extension functions that turn a chooser selection into a WorksMediaModel, with missing path,
 * mime type and thumbnail set to empty strings, and a WorksMediaModel into an RPC MediaMeta.
 */
package com.bytedance.ep.m_publisher.media

import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.i_publisher.model.WorksMediaModel
import com.bytedance.ep.rpc_idl.model.ep.modelworks.MediaMeta

fun IChooserModel.toWorksMedia(): WorksMediaModel {
    return WorksMediaModel(
        id,
        type,
        fileSize,
        filePath ?: "",
        mimeType ?: "",
        width,
        height,
        duration = duration,
        coverUrl = thumbnail ?: ""
    )
}

fun WorksMediaModel.toMediaMeta(): MediaMeta {
    val meta = MediaMeta()
    // Any other type yields a MediaMeta with its default fields and no uri set.
    when (type) {
        // image types
        0, 10 -> {
            meta.mediaType = 1
            meta.imageUri = uri
        }
        // video types
        1, 11 -> {
            meta.mediaType = 2
            meta.videoVid = uri
        }
    }
    return meta
}
