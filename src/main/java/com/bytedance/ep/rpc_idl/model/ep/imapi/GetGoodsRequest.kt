/*
 * Request for a page of goods: Gson writes cursor, count and owner_id under those JSON keys, and
 * with default settings leaves out any that are still null.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetGoodsRequest(
    @SerializedName("cursor") var cursor: Long? = null,
    @SerializedName("count") var count: Long? = null,
    @SerializedName("owner_id") var ownerId: Long? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
