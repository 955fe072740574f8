/*
 * Holds the two optional fields of a lesson-token request, each mapped to its JSON key by Gson,
 * and is Java-serializable with a fixed serialVersionUID. Each of equals, hashCode and toString
 * first hands the call to PatchProxy with the companion's changeQuickRedirect and returns that
 * result when it reports isSupported. Otherwise it compares, hashes or prints both fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.videoapi

import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetVideoLessonTokenRequest (

    @SerializedName("video_lesson_id")
    var videoLessonId: Long? = null,

    @SerializedName("token_scene")
    var tokenScene: Int? = null
): Serializable {

    /**
     * Equal only when both ids and both scenes match, with null matching only null. Because the
     * fields are var, changing one after the object is stored in a hashed collection breaks
     * lookups.
     */
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28958)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetVideoLessonTokenRequest) return false

        if (videoLessonId != other.videoLessonId) return false
        if (tokenScene != other.tokenScene) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28957)
        if (result.isSupported) {
            return result.result as Int
        }
        // Example: videoLessonId 5 and tokenScene 2 give 31 * (31 * 0 + 5) + 2 = 157. Two nulls
        // give 0.
        var result_ = 0
        result_ = 31 * result_ + (videoLessonId?.hashCode() ?: 0)
        result_ = 31 * result_ + (tokenScene?.hashCode() ?: 0)
        return result_
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28959)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetVideoLessonTokenRequest(videoLessonId=$videoLessonId, tokenScene=$tokenScene)"
    }

    companion object {
        private const val serialVersionUID = 1L
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

}
