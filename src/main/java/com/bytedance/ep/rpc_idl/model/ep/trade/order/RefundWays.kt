/*
 * Lists refund channels 1 to 5; Gson maps each constant through its serialized name "1" to "5",
 * and an unlisted code deserializes to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class RefundWays(@JvmField val value: Int) {
    //支付宝
    @SerializedName("1")
    Alipay(1),

    //微信
    @SerializedName("2")
    Weixin(2),

    //余额
    @SerializedName("3")
    Balance(3),

    //线下
    @SerializedName("4")
    Offline(4),

    //免费
    @SerializedName("5")
    Free(5);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
