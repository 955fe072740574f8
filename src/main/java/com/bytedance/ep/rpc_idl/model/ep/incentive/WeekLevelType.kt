/*
 * Gson enum for which week of a tiered plan applies, with value equal to the week number.
 */
package com.bytedance.ep.rpc_idl.model.ep.incentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Only weeks 1–3 exist. Any later week from the server parses to null unless a constant is added.
 */
enum class WeekLevelType(@JvmField val value:Int) {
    @SerializedName("1")
    FirstWeek(1), //第一周

    @SerializedName("2")
    SecondWeek(2), //第二周

    @SerializedName("3")
    ThirdWeek(3); //第三周

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
