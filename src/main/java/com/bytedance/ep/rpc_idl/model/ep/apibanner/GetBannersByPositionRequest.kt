/*
 * Requests banners for a single nullable Long position, read by Gson from "position". The type is
 * Java-serializable, and its overrides consult PatchProxy.proxy before comparing, hashing or
 * printing that one field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apibanner

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only the position is sent, which is unlike GetBannerRequest, which also carries bannerType.
 */
data class GetBannersByPositionRequest(
        @JvmField
        @SerializedName("position")
        var position: Long? = null,
):Serializable{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID = 1L
    }
    /**
     * An equal position is not enough across types: a GetBannerRequest with the same position is
     * never equal to this one.
     */
    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25165)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetBannersByPositionRequest) return false
        val otherTmp = other
        if (this.position != otherTmp.position) return false
        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25164)
        if (result.isSupported) {
            return result.result as Int
        }
        // The hash is just the position's hash, so a null position gives 0 and position 5 gives 5.
        return this.position.hashCode()
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25168)
        if (result.isSupported) {
            return result.result as String
        }
        // A default instance prints as "GetBannersByPositionRequest(position=null)".
        return "GetBannersByPositionRequest(position=${this.position})"
    }
}
