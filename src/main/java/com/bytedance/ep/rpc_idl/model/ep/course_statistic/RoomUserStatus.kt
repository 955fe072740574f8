/*
 * Maps room presence codes 1 to 3 to constants; there is no entry for 0, so a 0 code matches no
 * constant when Gson reads it.
 */
package com.bytedance.ep.rpc_idl.model.ep.course_statistic

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class RoomUserStatus(val value: Int) {
    @SerializedName("1")
    Foreground(1),
    @SerializedName("2")
    Background(2),
    @SerializedName("3")
    Offline(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
