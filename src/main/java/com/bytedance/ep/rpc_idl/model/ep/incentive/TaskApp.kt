/*
 * Gson enum naming the external app a task belongs to, with value equal to the wire name.
 */
package com.bytedance.ep.rpc_idl.model.ep.incentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class TaskApp(@JvmField val value:Int) {
    @SerializedName("1")
    Douyin(1),
    @SerializedName("2")
    JianYing(2),
    @SerializedName("3")
    Xingtu(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
