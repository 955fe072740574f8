/*
 * Describes a request for a video play auth token by video id, a numeric scene and a scene id,
 * each nullable and mapped to its snake_case JSON key. Each of equals, hashCode and toString first
 * tries PatchProxy.proxy and returns its result when isSupported is set. Otherwise it uses the
 * three fields in declaration order, so equal requests hash alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetVideoPlayAuthTokenRequest(
    @SerializedName("video_id")
    var videoId: String? = null,
    @SerializedName("scene")
    var scene: Int? =  null,
    @SerializedName("scene_id")
    var sceneId: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }

    /**
     * The fields are var, so mutating a request held as a map key or set element changes its hash
     * and breaks later lookups.
     */
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28527)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GetVideoPlayAuthTokenRequest) {
            return false
        }

        if (videoId != other.videoId) {
            return false
        }
        if (scene != other.scene) {
            return false
        }
        if (sceneId != other.sceneId) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28526)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // With videoId null, scene = 2 and sceneId null, the steps give 0, 2 and 62.
        var result = videoId.hashCode()
        result = 31 * result + scene.hashCode()
        result = 31 * result + sceneId.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28528)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        val sb = StringBuilder()
        sb.append("GetVideoPlayAuthTokenRequest(")
        sb.append("videoId=")
        sb.append(videoId)
        sb.append(", scene=")
        sb.append(scene)
        sb.append(", sceneId=")
        sb.append(sceneId)
        sb.append(")")
        return sb.toString()
    }
}
