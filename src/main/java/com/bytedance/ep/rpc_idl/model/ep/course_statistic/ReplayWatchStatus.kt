/*
 * Maps replay watch codes 0 to 3 to constants; Gson writes each one as its SerializedName string,
 * such as "2" for NotWatch, not as the constant name.
 */
package com.bytedance.ep.rpc_idl.model.ep.course_statistic

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ReplayWatchStatus(val value: Int) {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Watch(1),
    @SerializedName("2")
    NotWatch(2),
    @SerializedName("3")
    ReplayUnavailable(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
