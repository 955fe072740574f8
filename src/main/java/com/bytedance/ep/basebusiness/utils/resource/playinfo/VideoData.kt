/*
 * Gson model of one video: a public cover URL, a duration and the list of PlayInfo renditions,
 * plus private status, ID, media type and count fields.
 */
package com.bytedance.ep.basebusiness.utils.resource.playinfo

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * playInfoList is nullable, so callers must handle a list missing from the reply as well as an
 * empty one.
 */
data class VideoData(
    @SerializedName("Status")
    private val status: Int,
    @SerializedName("VideoID")
    private val videoId: String,
    @SerializedName("CoverUrl")
    val coverUrl: String,
    @SerializedName("Duration")
    val duration: Double,
    @SerializedName("MediaType")
    private val mediaType: String?,
    @SerializedName("EnableAdaptive")
    private val enableAdaptive: Boolean,
    @SerializedName("TotalCount")
    private val totalCount: Int,
    @SerializedName("PlayInfoList")
    val playInfoList: List<PlayInfo>?
) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
