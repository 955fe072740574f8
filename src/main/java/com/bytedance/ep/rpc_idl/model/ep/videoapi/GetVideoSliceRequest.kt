/*
 * Carries one optional string video id under the JSON key "video_id". Each override returns
 * PatchProxy's result when it reports isSupported. Otherwise it compares, hashes or prints that
 * id.
 */
package com.bytedance.ep.rpc_idl.model.ep.videoapi

import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetVideoSliceRequest (

    @SerializedName("video_id")
    var videoId: String? = null
): Serializable {

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28978)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetVideoSliceRequest) return false

        // Ids compare by string content, so two separately built requests with the same id are
        // equal.
        if (videoId != other.videoId) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28977)
        if (result.isSupported) {
            return result.result as Int
        }
        var result_ = 0
        // Example: id "a" gives 31 * 0 + 97 = 97, and a null id gives 0.
        result_ = 31 * result_ + (videoId?.hashCode() ?: 0)
        return result_
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28979)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetVideoSliceRequest(videoId=$videoId)"
    }

    companion object {
        private const val serialVersionUID = 1L
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

}
