/*
 * Holds the punch card detail reply that Gson fills from the keys named in @SerializedName, next
 * to a medal pop-up count and a received-medal flag.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.ep.rpc_idl.model.ep.modelincentive.PunchCardDetail
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin also emits a no-arg constructor; a reply missing
 * medal_pop_up_times or has_received_medal therefore keeps 0 or false, while a missing
 * punch_card_detail stays null.
 */
data class GetPunchCardDetailResponse(@SerializedName("punch_card_detail")
                                                 var punchCardDetail : PunchCardDetail? = null,
                                                 @SerializedName("medal_pop_up_times")
                                                 var medalPopUpTimes : Int = 0,
                                                 @SerializedName("has_received_medal")
                                                 var hasReceivedMedal : Boolean = false) : Serializable{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
