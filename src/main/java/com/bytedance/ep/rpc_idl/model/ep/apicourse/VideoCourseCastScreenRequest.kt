/*
 * Carries a video id and a lesson id as a Gson-mapped, Java-serializable request body, with
 * equals, hashCode and toString defined explicitly. Each of those three methods first passes its
 * arguments to PatchProxy.proxy together with the shared companion field changeQuickRedirect and
 * its own integer, and returns the proxied result whenever that result reports isSupported. Only
 * otherwise does it run the field-based logic below it.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoCourseCastScreenRequest(
    // 视频id
    @SerializedName("vid")
    @JvmField
    var vid: String? = null,

    // lesson_id
    @SerializedName("lesson_id")
    @JvmField
    var lessonId: String? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 25375)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is VideoCourseCastScreenRequest) return false
        if (vid != other.vid) return false
        if (lessonId != other.lessonId) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25373)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Null fields hash as 0 and are combined with multiplier 31; for vid null and lessonId
        // "a", the result is 31*0 + 97 = 97.
        var result = vid?.hashCode() ?: 0
        result = 31 * result + (lessonId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25377)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "VideoCourseCastScreenRequest(vid=$vid, lessonId=$lessonId)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
