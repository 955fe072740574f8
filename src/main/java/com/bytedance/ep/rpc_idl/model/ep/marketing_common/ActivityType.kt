/*
 * Lists marketing activity kinds by numeric code; the codes are sparse, so value is not the
 * ordinal, e.g. TimeBuy has ordinal 1 but value 7.
 */
package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class ActivityType(@JvmField public val value: Int) {
    /**
     * Gson matches JSON values against these names, so "130" reads as Coupon, and a code not
     * listed here yields null rather than Unknown.
     */
    @SerializedName("0")
    Unknown(0),
    /**
     * * 限时购
     */
    @SerializedName("7")
    TimeBuy(7),
    @SerializedName("100")
    ShopFullDiscount(100),
    /**
     * * 平台满减
     */
    @SerializedName("110")
    PlatFullDiscount(110),
    /**
     * * 拼团
     */
    @SerializedName("120")
    GroupBuy(120),
    @SerializedName("130")
    Coupon(130),
    @SerializedName("140")
    Redpack(140),
    @SerializedName("150")
    Deduction(150),
    ;
    public companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
