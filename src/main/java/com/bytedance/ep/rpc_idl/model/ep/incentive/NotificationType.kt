/*
 * Gson enum for the channel used to send a notification, keyed by the numeric strings in the
 * annotations.
 */
package com.bytedance.ep.rpc_idl.model.ep.incentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * value mirrors the wire name; a number outside 1–2 is read as null by Gson.
 */
enum class NotificationType(@JvmField val value:Int) {
    @SerializedName("1")
    Push(1), //  推送

    @SerializedName("2")
    Wechat(2); //  微信

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
