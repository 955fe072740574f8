/*
 * Carries the banner list and the shared Config returned for a banner fetch, read by Gson from
 * "banner_list" and "config". Both fields are nullable and mutable, and the type is
 * Java-serializable. The overrides check PatchProxy.proxy first and then fall back to
 * field-by-field logic that delegates to List and Config.
 */
package com.bytedance.ep.rpc_idl.model.ep.apibanner

import com.bytedance.ep.rpc_idl.model.ep.modelbanner.Banner
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializing this object also serializes the list and its Banner elements, so those elements must
 * be serializable as well, or writing will fail.
 */
data class GetBannerResponse(
    /**
     * banner 列表
     */
    @JvmField
    @SerializedName("banner_list")
    var bannerList: List<Banner>? = null,
    /**
     * 配置信息
     */
    @JvmField
    @SerializedName("config")
    var config: Config? = null,
):Serializable{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * This value is kept at 1L for stream compatibility, just as in Config.
         */
        private const val serialVersionUID = 1L
    }
    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25160)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetBannerResponse) return false
        val otherTmp = other
        // List equality needs equal Banner elements in the same order, or two null lists. config
        // is then compared through Config.equals, which checks all four limits.
        if (this.bannerList != otherTmp.bannerList) return false
        if (this.config != otherTmp.config) return false
        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25159)
        if (result.isSupported) {
            return result.result as Int
        }
        // A null list or config adds 0. Otherwise the list hash is built from its elements, so
        // editing a Banner already in the list changes this object's hash.
        var result1 = this.bannerList.hashCode()
        result1 = 31 * result1 + this.config.hashCode()
        return result1
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25163)
        if (result.isSupported) {
            return result.result as String
        }
        // The list is printed through its own toString, so long lists produce long output.
        return "GetBannerResponse(bannerList=${this.bannerList}, config=${this.config})"
    }
}
