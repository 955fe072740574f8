/*
 * Models an audio answer material as type 3, stamped with its creation time. It turns into a list
 * item, or into a gallery media model whose video part carries the audio's uri.
 */
package com.bytedance.ep.m_homework.model

import android.text.TextUtils
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.m_homework.answer.ui.item.AudioAnswerItem
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.ep.service_common.VideoScene

class AudioMaterial(materialId: Long, val name: String, size: Long?, uri: String, localUrl: String, upload: UploadState) : Material(materialId, 3, size, uri, localUrl, System.currentTimeMillis(), upload) {
    override fun createViewItem(): DiffableItem {
        return AudioAnswerItem(this)
    }

    override fun transformGalleryMediaModel(scene: VideoScene, id: Long): MediaModel {
        val mediaModel = MediaModel()
        val videoModel = VideoModel()
        // An empty uri stays an empty string, which also marks the media as not downloadable
        // below.
        videoModel.uri = if (!TextUtils.isEmpty(this.uri)) this.uri else ""
        // The scene is passed as its enum ordinal, not its name.
        videoModel.videoScene = scene.ordinal
        videoModel.objectId = id.toString()
        mediaModel.canDownload = !TextUtils.isEmpty(videoModel.uri)
        mediaModel.videoModel = videoModel
        return mediaModel
    }
}
