/*
 * Gson enum that picks the range of the punch-card ranking, keyed by numeric strings.
 */
package com.bytedance.ep.rpc_idl.model.ep.incentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * value must match the annotation text, or JSON parsing and int comparisons will disagree.
 */
enum class PunchCardRankType(@JvmField val value: Int) {
    @SerializedName("1")
    Today(1),

    @SerializedName("2")
    SevenDays(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
