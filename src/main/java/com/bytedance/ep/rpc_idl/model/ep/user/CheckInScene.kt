/*
 * Lists the check-in scenes; Gson reads and writes each constant by its @SerializedName string,
 * and value repeats that number as an Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.user

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * checkin场景
 */
enum class CheckInScene(val value:Int) {
    //登录
    @SerializedName("1")
    Login(1),
    //启动
    @SerializedName("2")
    Launch(2),
    //个人页
    @SerializedName("3")
    Profile(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
