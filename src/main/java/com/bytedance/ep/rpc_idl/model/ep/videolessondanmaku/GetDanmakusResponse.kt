/*
 * Holds a set of danmaku returned in data, together with max_offset_time from the same JSON body.
 * data is nullable and defaults to null, and maxOffsetTime defaults to 0. The three overrides
 * consult PatchProxy first and otherwise use both fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetDanmakusResponse(
    @SerializedName("data")
    @JvmField
    var data: List<Danmaku>? = null,
    @SerializedName("max_offset_time")
    @JvmField
    var maxOffsetTime: Long = 0L
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val patchRedirect = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28998)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        if (this === other) return true
        if (other !is GetDanmakusResponse) return false

        // data is compared through the list's equals, so both lists must hold equal Danmaku in the
        // same order. Each pair is checked with Danmaku.equals across all its fields.
        if (data != other.data) return false
        if (maxOffsetTime != other.maxOffsetTime) return false

        return true
    }

    override fun hashCode(): Int {
        val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28997)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        // Example: data null and maxOffsetTime = 5 gives 31 * 0 + 5 = 5.
        var result = data?.hashCode() ?: 0
        result = 31 * result + maxOffsetTime.hashCode()
        return result
    }

    override fun toString(): String {
        val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28999)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String
        }
        return "GetDanmakusResponse(data=$data, maxOffsetTime=$maxOffsetTime)"
    }
}
