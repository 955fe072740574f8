/*
 * Request carrying the order_no of the order whose after-sales guide is fetched; null when unset.
 */
package com.bytedance.ep.rpc_idl.model.ep.aftersales

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetAfterSalesGuideRequest(
    @SerializedName("order_no")
    var orderNo: Long? = null
) : Serializable{

    companion object {
        private const val serialVersionUID = 1L

    }

}
