/*
 * Holds an account's balance figures and a recharge flag as a Gson-mapped, Java-serializable
 * value. Equality, hashing and the text form all work from the same three fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class IapAccountInfo(
    // 用户当前的总余额
    @SerializedName("total_balance") var totalBalance: Long = 0,
    // 当前可用的余额
    @SerializedName("available_balance") var availableBalance: Long = 0,
    // 是否充值过
    @SerializedName("recharged") var recharged: Boolean = false,
) : Serializable {
    /**
     * Compares the three fields in declaration order and stops at the first mismatch. An object of
     * any other type is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IapAccountInfo) return false

        if (totalBalance != other.totalBalance) return false
        if (availableBalance != other.availableBalance) return false
        return recharged == other.recharged
    }

    override fun hashCode(): Int {
        // When the proxy reports isSupported, its result is cast to Int and returned in place of
        // the computation below. A result of another type would fail that cast.
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27001)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Example: total 2, available 1 and recharged true give 2, then 31*2+1=63, then
        // 31*63+1=1954.
        var result = totalBalance.hashCode()
        result = 31 * result + availableBalance.hashCode()
        result = 31 * result + (if (recharged) 1 else 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27003)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "IapAccountInfo(totalBalance=$totalBalance, availableBalance=$availableBalance, recharged=$recharged)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
