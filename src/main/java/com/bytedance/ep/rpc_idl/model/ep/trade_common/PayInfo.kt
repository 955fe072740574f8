/*
 * Describes one payment option with a display name, a pay type code, a selected flag and an icon
 * URL, all read and written by Gson under snake_case keys. equals, hashCode and toString all call
 * PatchProxy.proxy first and return its result when isSupported is set. Otherwise they work from
 * the four fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PayInfo(
    @JvmField
    @SerializedName("show_name")
    var showName: String? = null,
    @JvmField
    @SerializedName("pay_type")
    var payType: Int = 0,
    @JvmField
    @SerializedName("select")
    var select: Boolean = false,
    @JvmField
    @SerializedName("icon_url")
    var iconUrl: String? = null,
) : Serializable{
    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28912)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is PayInfo) return false

        if (showName != other.showName) return false
        if (payType != other.payType) return false
        if (select != other.select) return false
        if (iconUrl != other.iconUrl) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28911)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Null strings contribute 0 and select counts as 1 or 0; for a null showName, payType 2,
        // select true and a null iconUrl the steps give 0, 2, 63, 1953.
        var result = showName?.hashCode() ?: 0
        result = 31 * result + payType
        result = 31 * result + (if (select) 1 else 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28914)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "PayInfo(showName=$showName, payType=$payType, select=$select, iconUrl=$iconUrl)"
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }
}
