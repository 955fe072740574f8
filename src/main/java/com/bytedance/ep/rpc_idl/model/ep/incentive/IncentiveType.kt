/*
 * Gson enum for the incentive type; the wire name and value must stay equal.
 */
package com.bytedance.ep.rpc_idl.model.ep.incentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * With a single constant, any other incoming number parses to null.
 */
enum class IncentiveType(@JvmField val value:Int) {
    @SerializedName("1")
    PunchCard(1); // 打卡奖励

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
