/*
 * Holds the cast-screen list returned for a video lesson under the JSON key cast_screen_infos,
 * serializable for Java. Its equals, hashCode and toString each ask PatchProxy.proxy first,
 * through the companion's changeQuickRedirect, and fall back to working on the one list when the
 * result is not supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoLessonCastScreenResponse(
    // 投屏信息列表
    @SerializedName("cast_screen_infos")
    @JvmField
    var castScreenInfos: List<Video>? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 25394)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        // Only another VideoLessonCastScreenResponse can match, so a VideoCourseCastScreenResponse
        // holding the same list still compares unequal.
        if (other !is VideoLessonCastScreenResponse) return false
        if (castScreenInfos != other.castScreenInfos) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25393)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        return castScreenInfos?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25395)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // The list is printed through its own toString, so each Video entry appears in whatever
        // form its type renders.
        return "VideoLessonCastScreenResponse(castScreenInfos=$castScreenInfos)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
