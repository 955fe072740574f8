/*
 * Gson-mapped video description with the same keys as VideoModel, except that p2p_type replaces
 * ptp_type and file_hash is added. Strings default to empty rather than null, and urls are UrlInfo
 * entries.
 */
package com.bytedance.ep.basemodel.model

import com.bytedance.ep.basemodel.ImageModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoInfo : Serializable {
    @SerializedName("definition")
    var definition: Int = 0

    @SerializedName("p2p_type")
    var p2pType: Int = 0

    @SerializedName("codec_type")
    var codecType: Int = 0

    @SerializedName("cover_image")
    var coverImage: ImageModel? = null

    @SerializedName("duration")
    var duration: Double = 0.0

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0

    @SerializedName("uri")
    var uri: String = ""

    @SerializedName("alarm_text")
    var alarmText: String = ""

    /**
     * Stays null, not empty, when the JSON has no url_list.
     */
    @SerializedName("url_list")
    var urlList: ArrayList<UrlInfo>? = null

    @SerializedName("video_model")
    var videoModel: String = ""

    @SerializedName("file_hash")
    var fileHash: String = ""
}
