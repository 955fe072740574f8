/*
 * Three review states with values 1 to 3; Gson maps them by the names "1", "2" and "3", matching
 * each value, not by the constant names.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelworks

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class WorksReviewStatus(@JvmField val value: Int) {
    @SerializedName("1")
    Reviewing(1),
    @SerializedName("2")
    Passed(2),
    @SerializedName("3")
    NoPass(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
