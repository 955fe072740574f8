/*
 * Enumerates lesson trial settings: 0 Unknown, 1 Disable, 2 CanTrial, and 3 to 5 for the timed
 * trials. Each code is not the minute count; for example, Trial10Min is 4. Gson maps each one by
 * its SerializedName code.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonTrialType(val value: Int) {
    @SerializedName(value = "0")
    Unknown(value = 0),
    @SerializedName(value = "1")
    Disable(value = 1),
    @SerializedName(value = "2")
    CanTrial(value = 2),
    @SerializedName(value = "3")
    Trial5Min(value = 3),
    @SerializedName(value = "4")
    Trial10Min(value = 4),
    @SerializedName(value = "5")
    Trial15Min(value = 5);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
