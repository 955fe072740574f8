/*
 * Gson-mapped video description: size, duration, codec and definition codes, cover image, url list
 * and a video_model string.
 */
package com.bytedance.ep.basemodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoModel : Serializable {
    /**
     * Named code values held as instance fields, grouped by format, play API version, codec and
     * definition.
     */
    val FORMAT_MP4 = 0
    val FORMAT_DASH = 1

    val PLAY_API_VERSION_0 = 0
    val PLAY_API_VERSION_2 = 2

    val CODEC_264 = 1
    val CODEC_265 = 2

    /**
     * Definition levels rise from 360 to 1080, numbered 1 to 5.
     */
    val DEFINITION_360 = 1
    val DEFINITION_480 = 2
    val DEFINITION_540 = 3
    val DEFINITION_720 = 4
    val DEFINITION_1080 = 5

    @SerializedName("definition")
    var definition = 0;

    /**
     * The Kotlin name differs from its JSON key ptp_type.
     */
    @SerializedName("ptp_type")
    var cdnType = 0

    @SerializedName("cover_image")
    var mCoverImage: ImageModel? = null

    @SerializedName("duration")
    var duration = 0.0

    @SerializedName("codec_type")
    var codecType = 0

    @SerializedName("width")
    var width = 0

    @SerializedName("height")
    var height = 0

    @SerializedName("video_model")
    var feedVideoModel: String?= null

    @SerializedName("uri")
    var uri: String? = null

    @SerializedName("alarm_text")
    var alarmText: String? = null

    @SerializedName("url_list")
    var urlList: List<VideoUrl>? = null

    /**
     * Because every constructor argument has a default, Kotlin also emits a no-argument
     * constructor.
     */
    class VideoUrl(url: String? = null, expires: Int = 0) : Serializable {
        @SerializedName("url")
        var url: String? = url

        @SerializedName("expires")
        var expires: Int = expires
    }

}
