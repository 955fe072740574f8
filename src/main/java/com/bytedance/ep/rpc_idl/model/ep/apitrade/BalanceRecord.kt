/*
 * Holds one balance record that Gson fills from the JSON keys named in @SerializedName, and that
 * can also go through Java serialization. Each of equals, hashCode and toString first offers the
 * call to PatchProxy.proxy along with changeQuickRedirect. Only when the returned result is not
 * supported does the data-class logic below run.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BalanceRecord(
        @SerializedName("balance_change")
        var balanceChange: Long = 0L,
        @SerializedName("time")
        var time: Long = 0L,
        @SerializedName("change_type")
        var changeType: Int = 0,
        @SerializedName("goods_subject")
        var goodsSubject: String? = null) : Serializable {
    override fun equals(other: Any?): Boolean {
        // When isSupported is true, the result is cast straight to Boolean, so a null or
        // non-Boolean result throws rather than falling through to the checks below.
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26763)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Boolean)
        }
        if (this === other) return true
        if (other !is BalanceRecord) return false
        if (balanceChange != other.balanceChange) return false
        if (time != other.time) return false
        if (changeType != other.changeType) return false
        if (goodsSubject != other.goodsSubject) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26762)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Int)
        }
        // Folds each property in declaration order with factor 31, and a null goodsSubject counts
        // as 0. For example, balanceChange 1, time 2 and changeType 3 give 1, then 33, then 1026,
        // then 31806. The properties are var, so changing one alters the hash of a record already
        // stored in a hashed collection.
        var result = balanceChange.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + changeType.hashCode()
        result = 31 * result + (goodsSubject?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26765)
        if (proxyResult.isSupported) {
            return (proxyResult.result as String)
        }
        return "BalanceRecord(balanceChange=$balanceChange, time=$time, changeType=$changeType, goodsSubject=$goodsSubject)"
    }

    companion object {
        /**
         * Static on the JVM and shared by every instance; it is passed to PatchProxy.proxy but
         * takes no part in equality or hashing.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }
}
