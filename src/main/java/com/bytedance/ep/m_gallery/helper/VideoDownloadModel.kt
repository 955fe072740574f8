/*
 * Serializable Gson model wrapping one nullable VideoModel read from the JSON key "video".
 */
package com.bytedance.ep.m_gallery.helper

import com.bytedance.ep.basemodel.VideoModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoDownloadModel : Serializable {

    @SerializedName("video")
    var video: VideoModel? = null
}
