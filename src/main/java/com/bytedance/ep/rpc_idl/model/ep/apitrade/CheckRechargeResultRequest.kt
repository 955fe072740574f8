/*
 * Carries a single recharge number for a recharge result check, mapped by Gson to the JSON key
 * recharge_no and kept Java-serializable. Each of equals, hashCode and toString first hands its
 * call to PatchProxy.proxy with the shared changeQuickRedirect field, and runs its own logic only
 * when the returned result does not report isSupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheckRechargeResultRequest(
    // 充值单子号
    @SerializedName("recharge_no") @JvmField var rechargeNo: Long? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26798)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is CheckRechargeResultRequest) return false
        // A null rechargeNo equals only another null, while two non-null values such as 5 and 5
        // compare equal by value rather than by boxed identity.
        if (rechargeNo != other.rechargeNo) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 26797)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // A null rechargeNo hashes to 0, the same as a rechargeNo of 0.
        val result1 = rechargeNo?.hashCode() ?: 0
        return result1
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 26799)
        return if (proxyResult.isSupported) {
            proxyResult.result as String
        } else "CheckRechargeResultRequest(rechargeNo=$rechargeNo)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }
}
