/*
 * Holds stock counts for one SKU as a record that Gson and Java serialization can handle, keyed by
 * sku_id, total_stock and available_stock. equals compares the three fields directly. hashCode and
 * toString first ask PatchProxy.proxy for a result and return it when isSupported is set, and
 * otherwise fall back to the field-based code.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.stock

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists and Gson leaves 0 in any
 * field whose key is absent.
 */
data class SkuStockInfo(
    @JvmField
    @SerializedName("sku_id")
    var skuId: Long = 0L,
    @JvmField
    @SerializedName("total_stock")
    var totalStock: Long = 0L,
    @JvmField
    @SerializedName("available_stock")
    var availableStock: Long = 0L,
) : Serializable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SkuStockInfo) return false

        if (skuId != other.skuId) return false
        if (totalStock != other.totalStock) return false
        if (availableStock != other.availableStock) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28903)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Combines the fields with multiplier 31; for skuId 1, totalStock 10 and availableStock 5
        // the steps give 1, 41, then 1276.
        var result = skuId.hashCode()
        result = 31 * result + totalStock.hashCode()
        result = 31 * result + availableStock.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28904)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "SkuStockInfo(skuId=$skuId, totalStock=$totalStock, availableStock=$availableStock)"
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }
}
