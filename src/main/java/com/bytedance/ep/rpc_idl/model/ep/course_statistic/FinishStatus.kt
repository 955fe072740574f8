/*
 * Progress states in code order: UnStart 0, UnFinish 1, Finished 2. Each code equals the
 * constant's ordinal, so both give the same number here.
 */
package com.bytedance.ep.rpc_idl.model.ep.course_statistic

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class FinishStatus(@JvmField val value: Int) {
    @SerializedName("0") UnStart(0),
    @SerializedName("1") UnFinish(1),
    @SerializedName("2") Finished(2);

    public companion object FinishStatusCompanion {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
