/*
 * Gson model for one day's punch-card record, made of integer counters plus a flag that says
 * whether a punch was made today.
 */
package com.bytedance.ep.rpc_idl.model.ep.incentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because Kotlin generates a no-arg constructor from the defaults, a missing key stays 0 or false.
 * A zero time therefore cannot be told apart from an absent field.
 */
data class PunchCardDailyRecord(
        @JvmField
        @SerializedName("date")
        var date: Int = 0,
        @JvmField
        @SerializedName("total_card_time")
        var totalCardTime: Int = 0,
        @JvmField
        @SerializedName("today_card_time")
        var todayCardTime: Int = 0,
        @JvmField
        @SerializedName("today_punch_card")
        var todayPunchCard: Boolean = false
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
