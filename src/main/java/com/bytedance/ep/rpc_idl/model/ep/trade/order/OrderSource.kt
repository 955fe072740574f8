/*
 * Enumerates ten order sources with Int values 0 to 9 in declaration order, so each constant's
 * ordinal equals its value. Gson maps each constant to and from its @SerializedName string, and a
 * string with no match reads as null.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class OrderSource(@JvmField val value: Int) {
    @SerializedName("0")
    Reserve(0),
    @SerializedName("1")
    EP(1),
    @SerializedName("2")
    Douyin(2),
    @SerializedName("3")
    Huoshan(3),
    @SerializedName("4")
    Toutiao(4),
    @SerializedName("5")
    Xigua(5),
    @SerializedName("6")
    UG(6),
    @SerializedName("7")
    PPX(7),
    @SerializedName("8")
    EP_BMP(8),
    @SerializedName("9")
    BMP_CLOSED_LOOP(9);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
