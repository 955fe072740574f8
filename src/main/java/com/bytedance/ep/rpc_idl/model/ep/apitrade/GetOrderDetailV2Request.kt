/*
 * Request with one Gson field, order_no. Unlike the Long 0 default in GetOrderDetailResponse,
 * orderNo here defaults to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetOrderDetailV2Request(
    @JvmField
    @SerializedName("order_no")
    var orderNo: Long? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
