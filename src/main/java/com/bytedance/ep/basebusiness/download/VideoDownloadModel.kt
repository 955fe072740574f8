/*
 * Serializable holder whose only field, an optional VideoModel, maps to the Gson key "video".
 */
package com.bytedance.ep.basebusiness.download

import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoDownloadModel : Serializable {
    @SerializedName("video")
    var video: VideoModel? = null
}
