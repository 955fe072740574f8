/*
 * Holds one video's playback data as parsed from the JSON keys named in each SerializedName, with
 * nested VideoUrl entries for the candidate addresses. The properties after the fields are integer
 * codes for format, codec, play API version and definition level. The definition codes run from 1
 * to 5 in the order of the resolutions named. Every override here first calls PatchProxy.proxy
 * with its class's own changeQuickRedirect. When the result reports isSupported, it returns that
 * result instead.
 */
package com.bytedance.ep.rpc_idl.business_model

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoModel : Serializable {
    /**
    uri: 视频 Uri
    feedVideoModel: 视频模型，string 类型的 VideoModel 对象
    definition: 清晰度类型
     **/
    @SerializedName("uri")
    var uri: String? = null

    @SerializedName("url_list")
    var urlList: List<VideoUrl>? = null

    @SerializedName("video_model")
    var feedVideoModel: String? = null

    @SerializedName("height")
    var height: Int = 0

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("cover_image")
    var mCoverImage: Image? = null

    @SerializedName("definition")
    var definition: Int = 0

    @SerializedName("video_scene")
    var videoScene: Int = 0

    @SerializedName("object_id")
    var objectId: String? = null

    @SerializedName("duration")
    var duration: Double = 0.0

    /**
     * The JSON key ptp_type is read into cdnType, so renaming the property leaves the wire name
     * unchanged; only the annotation sets it.
     */
    @SerializedName("ptp_type")
    var cdnType: Int = 0

    @SerializedName("conversation_short_id")
    var conversationShortId: Long = 0L

    @SerializedName("codec_type")
    var codecType: Int = 0

    @SerializedName("play_auth_token")
    var pToken: String = ""

    @SerializedName("alarm_text")
    var alarmText: String? = null

    /**
     * These are instance properties, not companion constants, so code reaches them through a
     * VideoModel instance.
     */
    val FORMAT_MP4 = 0
    val FORMAT_DASH = 1
    val CODEC_264 = 1  // h264
    val CODEC_265 = 2  // h265
    val PLAY_API_VERSION_0 = 0
    val PLAY_API_VERSION_2 = 2

    val DEFINITION_360: Int = 1
    val DEFINITION_480: Int = 2
    val DEFINITION_540: Int = 3
    val DEFINITION_720: Int = 4
    val DEFINITION_1080: Int = 5

    /**
     * Prints only uri, urlList, feedVideoModel, videoScene, objectId, conversationShortId and
     * pToken; size, cover, duration, codec, definition and alarm text are left out.
     */
    override fun toString(): String {
        return PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24886).run {
            if (isSupported) return@run result as String
            "VideoModel(uri=$uri, urlList=$urlList, feedVideoModel=$feedVideoModel, videoScene=$videoScene, objectId=$objectId, conversationShortId=$conversationShortId, pToken=$pToken)"
        }
    }

    data class VideoUrl(
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("expires")
        var expires: Int = 0
    ) : Serializable {
        override fun equals(other: Any?): Boolean {
            val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 24882)
            if (proxyResult.isSupported) return proxyResult.result as Boolean

            if (this === other) return true
            // Uses an is check where ReplayRoomGoods compares javaClass; because a data class is
            // final, both give the same result here.
            if (other !is VideoUrl) return false
            if (url != other.url) return false
            return expires == other.expires
        }

        override fun hashCode(): Int {
            val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24881)
            if (proxyResult.isSupported) return proxyResult.result as Int

            // Example: url "a" (hashCode 97) with expires 5 gives 31 * 97 + 5 = 3012; a null url
            // contributes 0, so it hashes to expires alone.
            var result = url?.hashCode() ?: 0
            result = 31 * result + expires
            return result
        }

        override fun toString(): String {
            return PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24884).run {
                if (isSupported) return@run result as String
                "VideoUrl(url=$url, expires=$expires)"
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
