/*
 * Models the reply to an add-grow-score call: an optional single GrowScoreInfo, a status, and an
 * optional list of GrowScoreInfo. Because every constructor parameter has a default, Kotlin
 * generates a no-argument constructor, so status stays 0 when the JSON omits it. Equality, hashing
 * and toString each defer to PatchProxy first, then fall back to using all three fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddUserGrowScoreResponse(
    @SerializedName("info")
    var info: GrowScoreInfo? = null,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("info_list")
    var infoList: List<GrowScoreInfo>? = null,
)
    : Serializable{
    /**
     * info and infoList compare through their own equals, so list equality depends on
     * GrowScoreInfo's equals and on element order.
     */
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28940)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is AddUserGrowScoreResponse) return false
        if (this.info != other.info) {
            return false
        }
        if (this.status != other.status) {
            return false
        }
        if (this.infoList != other.infoList) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28939)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // status is non-null and hashes to its own value; with info and infoList null and status 3
        // the result is (0*31+3)*31+0 = 93.
        var result = this.info.hashCode()
        result = result * 31 + this.status.hashCode()
        result = result * 31 + this.infoList.hashCode()
        return result
    }

    override fun toString(): String {
        val result =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28941)
        if (result.isSupported) {
            return result.result as String
        }
        return "AddUserGrowScoreResponse(info=$info, status=$status, infoList=$infoList)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
