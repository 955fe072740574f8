/*
 * Carries a single optional Video under the JSON key "video" and is Java-serializable with
 * serialVersionUID 1. Every override asks PatchProxy first and returns its result when isSupported
 * is true. Otherwise equality, hash and text rest on video alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.videoapi

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetVideoResponse (

    @SerializedName("video")
    var video: Video? = null
): Serializable {

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28974)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetVideoResponse) return false

        // Delegates to Video's equals, and a null video equals only another null.
        if (video != other.video) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28972)
        if (result.isSupported) {
            return result.result as Int
        }
        var result_ = 0
        // A null video contributes 0, so an empty response hashes to 0.
        result_ = 31 * result_ + (video?.hashCode() ?: 0)
        return result_
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28976)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetVideoResponse(video=$video)"
    }

    companion object {
        private const val serialVersionUID = 1L
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

}
