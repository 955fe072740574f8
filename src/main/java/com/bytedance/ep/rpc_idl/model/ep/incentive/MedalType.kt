/*
 * Gson enum of medal kinds, where each constant's value repeats its @SerializedName text.
 */
package com.bytedance.ep.rpc_idl.model.ep.incentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Streak codes follow a pattern: the tens digit picks the length (0 = 7 days, 1 = 14, 2 = 21) and
 * the units digit picks minutes per day (1 = 10, 2 = 15, 3 = 20). For example, 12 is 14 days at 15
 * minutes. Monthly medals are 100 plus the month number, so 110 is October. New constants should
 * keep this layout and keep value matching the annotation.
 */
enum class MedalType(@JvmField val value:Int){
    @SerializedName("1")
    SevenDays10minPerDay(1), // 连续7天，每天坚持打卡10分钟

    @SerializedName("2")
    SevenDays15minPerDay(2), // 连续7天，每天坚持打卡15分钟

    @SerializedName("3")
    SevenDays20minPerDay(3), // 连续7天，每天坚持打卡20分钟

    @SerializedName("11")
    FourteenDays10minPerDay(11), // 连续14天，每天坚持打卡10分钟

    @SerializedName("12")
    FourteenDays15minPerDay(12), // 连续14天，每天坚持打卡15分钟

    @SerializedName("13")
    FourteenDays20minPerDay(13), // 连续14天，每天坚持打卡20分钟

    @SerializedName("21")
    TwentyOneDays10minPerDay(21), // 连续21天，每天坚持打卡10分钟


    @SerializedName("22")
    TwentyOneDays15minPerDay(22), // 连续21天，每天坚持打卡15分钟

    @SerializedName("23")
    TwentyOneDays20minPerDay(23), // 连续21天，每天坚持打卡20分钟

    @SerializedName("108")
    NormalMedal2021August(108), // 2021年8月的普通奖章

    @SerializedName("109")
    NormalMedal2021September(109), // 2021年9月的普通奖章

    @SerializedName("110")
    NormalMedal2021October(110), // 2021年10月的普通奖章

    @SerializedName("111")
    NormalMedal2021November(111), // 2021年11月的普通奖章

    @SerializedName("112")
    NormalMedal2021December(112); // 2021年12月的普通奖章

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
