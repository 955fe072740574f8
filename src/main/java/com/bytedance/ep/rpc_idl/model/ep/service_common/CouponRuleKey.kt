/*
 * Numbers coupon rule keys 0 to 13, which Gson exchanges as the @SerializedName strings. Every
 * value equals its ordinal, with Reserve at 0, so a new key would need value 14 to keep the two
 * equal.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CouponRuleKey (
    @JvmField
    val value: Int
) {
    @SerializedName("0")
    Reserve(0),
    @SerializedName("1")
    FullNum(1),
    @SerializedName("2")
    AbsoluteStartTime(2),
    @SerializedName("3")
    AbsoluteEndTime(3),
    @SerializedName("4")
    ReceiveDayRange(4),
    @SerializedName("5")
    ReceiveNextDay(5),
    @SerializedName("6")
    CourseType(6),
    @SerializedName("7")
    CourseId(7),
    @SerializedName("8")
    ProductId(8),
    @SerializedName("9")
    GradeType(9),
    @SerializedName("10")
    MerchantID(10),
    @SerializedName("11")
    SubjectID(11),
    @SerializedName("12")
    NewPurchaseProductID(12),
    @SerializedName("13")
    NewFinishedProductID(13);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
