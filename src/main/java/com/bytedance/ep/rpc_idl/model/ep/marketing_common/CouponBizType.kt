/*
 * Gives two coupon business kinds the integer values 3 and 7. Gson writes them as the strings "3"
 * and "7".
 */
package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CouponBizType(@JvmField val value: Int) {
    @SerializedName("3")
    ShopGoods(3),
    @SerializedName("7")
    ShopAll(7);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
