/*
 * Computes sold stock as total minus available and formats it with the 万 unit for large counts.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.assist.format.NumberFormatter
import com.bytedance.ep.rpc_idl.model.ep.trade.stock.StockInfo

object StockUtils {

    @JvmStatic
    fun getSoldStock(info: StockInfo): Long {
        return info.totalStock - info.availableStock
    }

    @JvmStatic
    fun formatSoldStock(info: StockInfo): String {
        val sold = info.totalStock - info.availableStock
        return when {
            // From 100000 upward the count is capped at the fixed text 10万+.
            sold >= 100000 -> "10万+"
            // For example, 12345 sold passes 1.2345 to formatOneDecimal, and 万 is appended to the
            // result.
            sold >= 10000 -> "${NumberFormatter.formatOneDecimal(sold / 10000.0)}万"
            else -> sold.toString()
        }
    }
}
