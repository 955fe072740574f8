/*
 * Describes a banner fetch by a Long position and an Int page type, and both fields are nullable
 * and default to null. Gson maps them from "position" and "banner_type", and the type is
 * Java-serializable. equals, hashCode and toString each try PatchProxy.proxy first and otherwise
 * compare, hash or print both fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apibanner

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Both fields are mutable, so changing one after the object is placed in a hash set or map key
 * changes its hash.
 */
data class GetBannerRequest (
    /**
     * 位置标识
     */
    @JvmField
    @SerializedName("position")
    var position: Long? = null,
    /**
     * 页面标识
     */
    @JvmField
    @SerializedName("banner_type")
    var bannerType: Int? = null,
):Serializable{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Fixed at 1L so that serialized forms stay readable across compatible changes.
         */
        private const val serialVersionUID = 1L
    }
    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25155)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetBannerRequest) return false
        val otherTmp = other
        // Boxed Long and Int values are compared by value, so two separately parsed requests with
        // the same numbers are equal, and null equals only null.
        if (this.position != otherTmp.position) return false
        if (this.bannerType != otherTmp.bannerType) return false
        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25154)
        if (result.isSupported) {
            return result.result as Int
        }
        // A null position or bannerType contributes 0 through Kotlin's nullable hashCode. For
        // position 5 and bannerType 2, the result is 31*5+2 = 157.
        var result1 = this.position.hashCode()
        result1 = 31 * result1 + this.bannerType.hashCode()
        return result1
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25157)
        if (result.isSupported) {
            return result.result as String
        }
        // Null fields print as "null", so a default request shows both as null.
        return "GetBannerRequest(position=${this.position}, bannerType=${this.bannerType})"
    }
}
