/*
 * Holds a video record read from and written to JSON, each property matched to the snake_case key
 * in its SerializedName annotation. Every parameter has a default, so Kotlin emits a no-argument
 * constructor and keys missing from the JSON leave fields null or zero.
 */
package com.bytedance.ep.rpc_idl.model.ep.teacherapicommon

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A non-null coverImage is written out with the video during Java serialization, so Image must be
 * Serializable too or writing fails.
 */
data class Video(@SerializedName("video_id")
                 @JvmField var videoId : String? = null,
                 @SerializedName("video_url")
                 @JvmField var videoUrl : String? = null,
                 @SerializedName("access_key")
                 @JvmField var accessKey : String? = null,
                 @SerializedName("duration")
                 @JvmField var duration : Double = 0.0,
                 @SerializedName("play_auth_token")
                 @JvmField var playAuthToken : String? = null,
                 @SerializedName("kds_token")
                 @JvmField var kdsToken : String? = null,
                 @SerializedName("video_size")
                 @JvmField var videoSize : Long = 0,
                 @SerializedName("file_hash")
                 @JvmField var fileHash : String? = null,
                 @SerializedName("url_expire")
                 @JvmField var urlExpire : Long = 0,
                 @SerializedName("cover_image")
                 @JvmField var coverImage : Image? = null,
                 @SerializedName("format")
                 @JvmField var format : String? = null) : Serializable {
  companion object {
    /**
     * Java deserialization compares this value, so changing it stops earlier serialized videos
     * from loading.
     */
    private const val serialVersionUID = 1L
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
