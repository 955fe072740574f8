/*
 * Carries the paging parameters for a balance-record query as a Gson-mapped, Java-serializable
 * value; both fields are nullable, and Gson by default leaves null fields out of the JSON.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetBalanceRecordsRequest(
    @JvmField
    @SerializedName("offset")
    var offset: Int? = null,
    @JvmField
    @SerializedName("limit")
    var limit: Int? = null,
    ) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
