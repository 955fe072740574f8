/*
 * Holds one order's summary as a serializable data object whose properties Gson maps from
 * snake_case keys, except btnList, which keeps its camel-case key. Each of equals, hashCode and
 * toString first calls PatchProxy.proxy with the shared changeQuickRedirect and returns that
 * result when it reports isSupported; otherwise it runs the field-by-field body below it. equals
 * and hashCode cover the same eight properties, so objects that compare equal also hash alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.apitrade.button.Button
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is a mutable JvmField var with a default, so Java reads the fields directly and a
 * no-argument constructor exists; changing a property while the object sits in a hash-based set or
 * map changes its hash.
 */
data class OrderSummaryV2 (@SerializedName("order_no")
                           @JvmField
                           var orderNo: Long = 0L,
                           @SerializedName("status")
                           @JvmField
                           var status: Int = 0,
                           @SerializedName("source")
                           @JvmField
                           var source: Int = 0,
                           @SerializedName("goods_info")
                           @JvmField
                           var goodsInfo: Goods? = null,
                           @SerializedName("price")
                           @JvmField
                           var price: Long = 0L,
                           @SerializedName("pay_amount")
                           @JvmField
                           var payAmount: Long = 0L,
                           @SerializedName("btnList")
                           @JvmField
                           var btnList: MutableList<Button>? = null,
                           @SerializedName("sku_id")
                           @JvmField
                           var skuId: Long = 0L) : Serializable {

    override fun equals(other: Any?): Boolean {
        // The argument array carries other so the proxied call sees the object being compared, and
        // the proxy call runs before any comparison.
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27017)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        if (this === other) return true
        if (other !is OrderSummaryV2) return false

        // Properties are compared in declaration order and the first mismatch returns false;
        // goodsInfo and btnList use their own equals, so two button lists match only with equal
        // elements in the same order.
        if (orderNo != other.orderNo) return false
        if (status != other.status) return false
        if (source != other.source) return false
        if (goodsInfo != other.goodsInfo) return false
        if (price != other.price) return false
        if (payAmount != other.payAmount) return false
        if (btnList != other.btnList) return false
        if (skuId != other.skuId) return false

        return true
    }

    override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27016)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Builds the hash as a base-31 fold in declaration order, with nulls counting as 0; with
        // every property at its default each term is 0 and the result is 0, while orderNo = 1
        // alone gives 1 multiplied by 31 seven times, which wraps past the Int range.
        var result = orderNo.hashCode()
        result = 31 * result + status
        result = 31 * result + source
        result = 31 * result + (goodsInfo?.hashCode() ?: 0)
        result = 31 * result + price.hashCode()
        result = 31 * result + payAmount.hashCode()
        result = 31 * result + (btnList?.hashCode() ?: 0)
        result = 31 * result + skuId.hashCode()
        return result
    }

    override fun toString(): String {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27018)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        // goodsInfo and btnList print through their own toString, or as null.
        return "OrderSummaryV2(orderNo=$orderNo, status=$status, source=$source, goodsInfo=$goodsInfo, price=$price, payAmount=$payAmount, btnList=$btnList, skuId=$skuId)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixes the Java serialization stream version, so saved forms stay readable only while
         * this value is unchanged.
         */
        private const val serialVersionUID: Long = 1
    }
}
