/*
 * Groups the amounts for one priced order, namely original, coupon, payable and full-discount, as
 * Long fields serialized under snake_case keys. The class only stores the numbers and enforces no
 * arithmetic between them. equals compares fields directly, while hashCode and toString defer to
 * PatchProxy.proxy when it reports isSupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PriceInfo(
    @JvmField
    @SerializedName("origin_amount")
    var originAmount: Long = 0L,
    @JvmField
    @SerializedName("coupon_amount")
    var couponAmount: Long = 0L,
    @JvmField
    @SerializedName("pay_amount")
    var payAmount: Long = 0L,
    @JvmField
    @SerializedName("full_discount_amount")
    var fullDiscountAmount: Long = 0L,
) : Serializable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PriceInfo) return false

        if (originAmount != other.originAmount) return false
        if (couponAmount != other.couponAmount) return false
        if (payAmount != other.payAmount) return false
        if (fullDiscountAmount != other.fullDiscountAmount) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28920)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // With originAmount 100, couponAmount 20, payAmount 80 and fullDiscountAmount 0, the
        // running result is 100, 3120, 96800, then 3000800.
        var result = originAmount.hashCode()
        result = 31 * result + couponAmount.hashCode()
        result = 31 * result + payAmount.hashCode()
        result = 31 * result + fullDiscountAmount.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28922)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "PriceInfo(originAmount=$originAmount, couponAmount=$couponAmount, payAmount=$payAmount, fullDiscountAmount=$fullDiscountAmount)"
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixing the version at 1 keeps Java serialization from deriving one from the class shape,
         * so field edits alone do not make older serialized streams unreadable.
         */
        private const val serialVersionUID: Long = 1
    }
}
