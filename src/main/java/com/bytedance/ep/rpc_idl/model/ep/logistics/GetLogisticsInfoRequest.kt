/*
 * Request naming an order by its own number and its outside number, both nullable and sent under
 * snake_case keys.
 */
package com.bytedance.ep.rpc_idl.model.ep.logistics

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetLogisticsInfoRequest (
		/*订单号*/
        @SerializedName("order_no")
        var orderNo: String? = null,
        /*外部id*/
        @SerializedName("third_order_no")
        var thirdOrderNo: String? = null
) : Serializable {

	companion object {
		/**
		 * Pinned so Java serialization uses this version instead of one computed from the class
		 * shape.
		 */
		private const val serialVersionUID = 1L
	}
}
