/*
 * Holds four optional fields of a video request: two string ids, an Int scene and a Long short id,
 * each mapped to its JSON key by Gson. Every override first passes its call to PatchProxy with the
 * companion's changeQuickRedirect and returns the patched result when isSupported is true.
 * Otherwise equals compares the fields in declaration order, hashCode folds them with factor 31,
 * and toString prints all four.
 */
package com.bytedance.ep.rpc_idl.model.ep.videoapi

import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetVideoRequest (

    @SerializedName("video_id")
    var videoId: String? = null,

    @SerializedName("video_scene")
    var videoScene: Int? = null,

    @SerializedName("object_id")
    var objectId: String? = null,

    @SerializedName("conversation_short_id")
    var conversationShortId: Long? = null,

): Serializable {

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28968)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetVideoRequest) return false

        // Returns false at the first differing field. Strings compare by content, and a null field
        // equals only a null.
        if (videoId != other.videoId) return false
        if (videoScene != other.videoScene) return false
        if (objectId != other.objectId) return false
        if (conversationShortId != other.conversationShortId) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28967)
        if (result.isSupported) {
            return result.result as Int
        }
        // Field order fixes the hash. With only videoScene = 1 set, the running value goes 0, 1,
        // 31, 961. Any field added to the constructor has to be added here, in equals and in
        // toString to keep the three consistent.
        var result_ = 0
        result_ = 31 * result_ + (videoId?.hashCode() ?: 0)
        result_ = 31 * result_ + (videoScene?.hashCode() ?: 0)
        result_ = 31 * result_ + (objectId?.hashCode() ?: 0)
        result_ = 31 * result_ + (conversationShortId?.hashCode() ?: 0)
        return result_
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28970)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetVideoRequest(videoId=$videoId, " +
                "videoScene=$videoScene, " +
                "objectId=$objectId, " +
                "conversationShortId=$conversationShortId)"
    }

    companion object {
        private const val serialVersionUID = 1L
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

}
