/*
 * Describes a banner image by pixel size, uri, two UrlInfo lists and a GIF flag, with every field
 * defaulting to zero, null or false.
 */
package com.bytedance.ep.m_operation.operation_dialog.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ImageModel(
    val width: Int = 0,
    val height: Int = 0,
    val uri: String? = null,
    @SerializedName("download_list")
    val downloadList: List<UrlInfo>? = null,
    @SerializedName("url_list")
    val urlList: List<UrlInfo>? = null,
    @SerializedName("is_gif")
    val isGif : Boolean = false
) : Serializable
