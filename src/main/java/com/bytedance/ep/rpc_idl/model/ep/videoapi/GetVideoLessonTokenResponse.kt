/*
 * Carries a single optional Video under the JSON key "video". Each of equals, hashCode and
 * toString defers first to PatchProxy and returns its result when isSupported is true. Otherwise
 * it depends only on video, so equality and hashing follow Video's own equals and hashCode.
 */
package com.bytedance.ep.rpc_idl.model.ep.videoapi

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetVideoLessonTokenResponse (

    @SerializedName("video")
    var video: Video? = null
): Serializable {

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28964)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetVideoLessonTokenResponse) return false

        // A null video equals only another null video.
        if (video != other.video) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28963)
        if (result.isSupported) {
            return result.result as Int
        }
        var result_ = 0
        // A null video hashes to 0, so two empty responses share a hash and are equal.
        result_ = 31 * result_ + (video?.hashCode() ?: 0)
        return result_
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28966)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetVideoLessonTokenResponse(video=$video)"
    }

    companion object {
        private const val serialVersionUID = 1L
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

}
