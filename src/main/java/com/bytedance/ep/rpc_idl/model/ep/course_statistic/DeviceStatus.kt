/*
 * Device status codes, Normal 1 and Abnormal 2; value gives the int in code, while Gson uses the
 * matching string name in JSON.
 */
package com.bytedance.ep.rpc_idl.model.ep.course_statistic

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class DeviceStatus(@JvmField val value: Int) {
    @SerializedName("1") Normal(1),
    @SerializedName("2") Abnormal(2);

    public companion object DeviceStatusCompanion {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
