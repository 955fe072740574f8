/*
 * Carries total and available stock for one goods item, mapped to the goods_id, total_stock and
 * available_stock JSON keys. Equality is a plain field comparison. hashCode and toString each call
 * PatchProxy.proxy with changeQuickRedirect first and use its result only when isSupported is
 * true.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.stock

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StockInfo(
    @JvmField
    @SerializedName("goods_id")
    var goodsId: Long = 0L,
    @JvmField
    @SerializedName("total_stock")
    var totalStock: Long = 0L,
    @JvmField
    @SerializedName("available_stock")
    var availableStock: Long = 0L,
) : Serializable{
    /**
     * Does not consult PatchProxy, so two instances are equal exactly when all three Long fields
     * match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StockInfo) return false

        if (goodsId != other.goodsId) return false
        if (totalStock != other.totalStock) return false
        if (availableStock != other.availableStock) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28907)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Long.hashCode folds the high 32 bits into the low ones; with goodsId 7, totalStock 3 and
        // availableStock 0 the result runs 7, 220, 6820.
        var result = goodsId.hashCode()
        result = 31 * result + totalStock.hashCode()
        result = 31 * result + availableStock.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28909)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "StockInfo(goodsId=$goodsId, totalStock=$totalStock, availableStock=$availableStock)"
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }
}
