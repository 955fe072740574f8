/*
 * Format, height, width and size, read by Gson from uploader media info; the JSON keys equal the
 * property names.
 */
package com.edu.classroom.base.imagex

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ImageMetaInfo(
    @SerializedName("format")
    val format: String,
    @SerializedName("height")
    val height: Int,
    @SerializedName("width")
    val width: Int,
    @SerializedName("size")
    val size: Long
) : Serializable
