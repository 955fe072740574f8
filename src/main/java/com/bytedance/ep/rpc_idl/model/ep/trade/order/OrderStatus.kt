/*
 * Lists five order states with values 1 to 5 and no constant for 0. Gson maps each constant to and
 * from its @SerializedName string.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class OrderStatus(@JvmField val value: Int) {
    @SerializedName("1")
    WaitToPay(1),
    @SerializedName("2")
    Success(2),
    @SerializedName("3")
    Closed(3),
    @SerializedName("4")
    Refunding(4),
    @SerializedName("5")
    Refunded(5);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
