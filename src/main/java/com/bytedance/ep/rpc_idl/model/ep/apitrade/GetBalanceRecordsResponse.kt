/*
 * Holds one page of balance records filled by Gson from snake_case keys; a missing records key
 * leaves the list null, while absent has_more and next_offset keep their defaults of false and 0.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetBalanceRecordsResponse(
    @JvmField
    @SerializedName("records")
    var records: List<BalanceRecord>? = null,
    @JvmField
    @SerializedName("has_more")
    var hasMore: Boolean = false,
    @JvmField
    @SerializedName("next_offset")
    var nextOffset: Int = 0,
    ) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
