/*
 * Describes a video by id, playback URL, cover URL and title, all nullable strings that Gson fills
 * from the snake_case JSON keys and that stay null when a key is absent. equals, hashCode and
 * toString each ask PatchProxy first and return its result when it isSupported; otherwise they
 * compare, hash or print all four fields.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Video(
    @SerializedName("video_id")
    var videoId: String? = null,
    @SerializedName("play_url")
    var playUrl: String? = null,
    @SerializedName("cover_url")
    var coverUrl: String? = null,
    @SerializedName("title")
    var title: String? = null
) : Serializable {
    
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25056)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Two Videos with the same videoId but different titles or URLs are unequal, since every
        // field is compared.
        if (this === other) return true
        if (other !is Video) return false
        if (videoId != other.videoId) return false
        if (playUrl != other.playUrl) return false
        if (coverUrl != other.coverUrl) return false
        if (title != other.title) return false
        return true
    }
    
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25055)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Uses the same 31-based fold as the other models; a video whose four fields are all null
        // hashes to 0.
        var result = videoId?.hashCode() ?: 0
        result = 31 * result + (playUrl?.hashCode() ?: 0)
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }
    
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25058)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "Video(videoId=$videoId, playUrl=$playUrl, coverUrl=$coverUrl, title=$title)"
    }
    
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
