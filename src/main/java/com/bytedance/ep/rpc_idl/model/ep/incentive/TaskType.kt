/*
 * Gson enum for the kind of task, mapped from numeric strings in JSON to constants that carry the
 * same integer.
 */
package com.bytedance.ep.rpc_idl.model.ep.incentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Codes run 1 to 6 without gaps. An incoming number outside that range gives null under Gson's
 * default enum handling.
 */
enum class TaskType(@JvmField val value:Int) {
    @SerializedName("1")
    Lesson(1),
    @SerializedName("2")
    Material(2),
    @SerializedName("3")
    Paper(3),
    @SerializedName("4")
    IM(4),
    @SerializedName("5")
    App(5),
    @SerializedName("6")
    DIY(6);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
