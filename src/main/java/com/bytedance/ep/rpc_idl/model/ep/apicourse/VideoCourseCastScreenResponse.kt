/*
 * Holds the cast-screen list returned for a video course, mapped from the JSON key
 * cast_screen_infos and serializable for Java. Its equals, hashCode and toString each try
 * PatchProxy.proxy first through the companion's changeQuickRedirect, and otherwise fall back to
 * comparing, hashing or printing the single list.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoCourseCastScreenResponse(
    // 投屏信息列表
    @SerializedName("cast_screen_infos")
    @JvmField
    var castScreenInfos: List<Video>? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 25380)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is VideoCourseCastScreenResponse) return false
        // List equality compares elements in order, so a null list and an empty list are not
        // equal.
        if (castScreenInfos != other.castScreenInfos) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25378)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // A null list hashes to 0 while an empty list hashes to 1, which keeps the same split that
        // equals makes.
        return castScreenInfos?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25382)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "VideoCourseCastScreenResponse(castScreenInfos=$castScreenInfos)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
