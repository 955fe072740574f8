/*
 * Response model wrapping one optional list of PunchCardDailyRecord from the incentive package,
 * read from the JSON key punch_card_records.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.ep.rpc_idl.model.ep.incentive.PunchCardDailyRecord
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The list defaults to null, not empty, when unset.
 */
data class GetPunchCardDailyRecordsResponse(
    @SerializedName("punch_card_records")
    @JvmField
    var punchCardRecords: List<PunchCardDailyRecord>? = null
) : Serializable {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }
}
