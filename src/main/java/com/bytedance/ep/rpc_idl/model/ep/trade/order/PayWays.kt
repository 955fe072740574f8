/*
 * Enumerates payment ways by Int value; the values skip some numbers. Gson maps each constant to
 * and from the string in its @SerializedName.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class PayWays(@JvmField val value: Int) {
    @SerializedName("0")
    Free(0),
    @SerializedName("1")
    Weixin(1),
    @SerializedName("2")
    Alipay(2),
    /**
     * Balance is declared before Miniprogram, so ordinal differs from value here. Balance has
     * ordinal 3 but value 10, and Miniprogram has ordinal 4 but value 3.
     */
    @SerializedName("10")
    Balance(10),
    @SerializedName("3")
    Miniprogram(3),
    @SerializedName("4")
    Band(4),
    @SerializedName("5")
    BMP_Balance(5),
    @SerializedName("8")
    CreditPay(8),
    @SerializedName("9")
    NewCard(9),
    @SerializedName("12")
    PayLater(12),
    @SerializedName("13")
    Combination(13),
    @SerializedName("15")
    DouYinUserReceive(15);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
