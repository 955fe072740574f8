/*
 * Names three kinds of balance change with Int values 1 to 3. Gson maps each constant to and from
 * the string in its @SerializedName.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class BalanceChangeType(@JvmField val value: Int) {
    @SerializedName("1")
    Recharge(1),
    @SerializedName("2")
    PurchaseGoods(2),
    @SerializedName("3")
    PurchaseGoodsRefunded(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
