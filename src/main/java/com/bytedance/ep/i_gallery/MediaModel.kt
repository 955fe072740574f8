/*
 * One gallery item with an optional image or video, playback limits and a download flag.
 * SerializedName fixes the JSON keys, so videoModel maps to "videoInfo".
 */
package com.bytedance.ep.i_gallery

import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MediaModel : Serializable {
    @SerializedName("imageModel")
    var imageModel: Image? = null

    @SerializedName("videoInfo")
    var videoModel: VideoModel? = null

    /**
     * If the JSON omits these keys, the defaults -1 and 0 remain, because Gson leaves unset fields
     * as constructed.
     */
    @SerializedName("videoPlaySecondsLimit")
    var videoPlaySecondsLimit: Long = -1

    @SerializedName("videoPlayStartPosition")
    var videoPlayStartPosition: Long = 0

    @SerializedName("canDownload")
    var canDownload: Boolean = false

    // map，可携带多种埋点所需要的参数
    @SerializedName("logExtra")
    var logExtra: Map<String, Any>? = null
}
