/*
 * Tracks a student paper's state as one of six numbered steps, 1 through 6.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class StudentPaperStatus(@JvmField val value: Int) {
    /**
     * Unlike the other enums here, these constants use upper-case names. There is no 0, and
     * ordinal is value minus one; for example, JUDGING has ordinal 2 and value 3.
     */
    @SerializedName("1") NOT_STARTED(1),
    @SerializedName("2") WAIT_COMPLETE(2),
    @SerializedName("3") JUDGING(3),
    @SerializedName("4") JUDGE_COMPLETE(4),
    @SerializedName("5") REVIEWING(5),
    @SerializedName("6") WAIT_AMEND(6),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
