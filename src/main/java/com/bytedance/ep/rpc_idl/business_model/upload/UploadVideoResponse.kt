/*
 * Describes one uploaded video by its vid and the uri and url of its cover image, each a string
 * that Gson reads and that has a default. The hand-written equals, hashCode and toString each
 * return PatchProxy's result through changeQuickRedirect when it reports support. Otherwise they
 * work over all three strings in declaration order.
 */
package com.bytedance.ep.rpc_idl.business_model.upload

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UploadVideoResponse(
        @SerializedName("vid") val vid: String = "",
        @SerializedName("image_cover_uri") val coverUri: String = "",
        @SerializedName("image_cover_url") val coverUrl: String = ""
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(other), this, changeQuickRedirect, false, 24945
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is UploadVideoResponse) return false

        if (vid != other.vid) return false
        if (coverUri != other.coverUri) return false
        if (coverUrl != other.coverUrl) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 24944
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Each step multiplies by 31 and adds the next string's hash. Swapping the cover uri and
        // url values therefore usually changes the result, even though the same strings are
        // present.
        var result = vid.hashCode()
        result = 31 * result + coverUri.hashCode()
        result = 31 * result + coverUrl.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 24947
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "UploadVideoResponse(vid=$vid, coverUri=$coverUri, coverUrl=$coverUrl)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
