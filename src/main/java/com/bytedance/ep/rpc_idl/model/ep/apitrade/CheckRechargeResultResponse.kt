/*
 * Holds the recharge status returned by a recharge result check, read from the JSON key status and
 * 0 by default. hashCode and toString consult PatchProxy.proxy before their own logic, while
 * equals compares status directly.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheckRechargeResultResponse(
    // 返回的充值单的充值状态
    @SerializedName("status") @JvmField var status: Int = 0
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckRechargeResultResponse) return false
        return if (status != other.status) false else true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 26803)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // The hash is the status itself, so status 3 hashes to 3 and equal objects always share a
        // hash.
        val result = status
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 26805)
        return if (proxyResult.isSupported) {
            proxyResult.result as String
        } else "CheckRechargeResultResponse(status=$status)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }
}
