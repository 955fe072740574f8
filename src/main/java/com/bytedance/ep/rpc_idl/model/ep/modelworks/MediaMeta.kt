/*
 * Describes a media item by reference for Gson JSON mapping: an integer type code with an image
 * URI string or a video id string. Both are nullable and unchecked against the code.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelworks

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MediaMeta(
        @JvmField
        @SerializedName("media_type")
        var mediaType: Int = 0,
        @JvmField
        @SerializedName("image_uri")
        var imageUri: String? = null,
        @JvmField
        @SerializedName("video_vid")
        var videoVid: String? = null
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
