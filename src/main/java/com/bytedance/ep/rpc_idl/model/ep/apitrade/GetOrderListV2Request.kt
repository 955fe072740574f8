/*
 * Holds the paging input for an order-list request: an anchor string and a page size, both
 * nullable. Gson maps them to the JSON keys anchor and count, and the class is Java-serializable.
 * Each of equals, hashCode and toString first calls PatchProxy with the shared changeQuickRedirect
 * and a numeric id of its own. When the returned result is supported, its cast value is used;
 * otherwise the method falls back to plain field logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetOrderListV2Request(
    @SerializedName("anchor")
    var anchor: String? = null, // 翻页锚点
    @SerializedName("count")
    var count: Int? = null, // 每页大小
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26954)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetOrderListV2Request) return false

        // Both fields are nullable and compared with ==, so two requests whose anchor and count
        // are both null are equal.
        if (this.anchor != other.anchor)
            return false

        if (this.count != other.count)
            return false

        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26953)
        if (result.isSupported) {
            return result.result as Int
        }
        var __result: Int = 0
        // Worked example: anchor null and count 20 start at 0, then give 31 * 0 + 20 = 20, because
        // Int.hashCode is the value itself.
        __result = anchor?.hashCode() ?: 0
        __result = 31 * __result + (count?.hashCode() ?: 0)
        return __result
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26956)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetOrderListV2Request(anchor=$anchor, count=$count)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
        /**
         * This field is static and shared by every instance, and it stays null until something
         * outside this class assigns it.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
