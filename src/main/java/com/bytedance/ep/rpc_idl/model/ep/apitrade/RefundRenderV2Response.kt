/*
 * Holds a refund page reply that Gson fills from JSON: the goods and SKU, the allowed reasons, an
 * exception flag, whether applying is allowed and why not, a rule text, amounts, an after-sale id,
 * a remark and a reason code.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.trade.order.RefundApplyReason
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON keep these defaults: 0 for the Long ids and amounts, false for both flags
 * and null for the rest.
 */
data class RefundRenderV2Response (
    @JvmField
    @SerializedName("goods_info")
    var goodsInfo: Goods? = null,
    @JvmField
    @SerializedName("sku_id")
    var skuId: Long = 0L,
    @JvmField
    @SerializedName("reasons")
    var reasons: List<RefundApplyReason>? = null,
    @JvmField
    @SerializedName("is_exception")
    var isException: Boolean = false,
    @JvmField
    @SerializedName("can_apply")
    var canApply: Boolean = false,
    @JvmField
    @SerializedName("refund_rule")
    var refundRule: String? = null,
    @JvmField
    @SerializedName("un_apply_reason")
    var unApplyReason: String? = null,
    @JvmField
    @SerializedName("refundable_amount")
    var refundableAmount: Long = 0L,
    @JvmField
    @SerializedName("after_sale_id")
    var afterSaleId: Long = 0L,
    @JvmField
    @SerializedName("refund_amount")
    var refundAmount: Long = 0L,
    @JvmField
    @SerializedName("remark")
    var remark: String? = null,
    @JvmField
    @SerializedName("reason_code")
    var reasonCode: Long = 0L
) : Serializable {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Pinned at 1 so Java serialization does not compute a version from the class shape.
         */
        private const val serialVersionUID: Long = 1L
    }
}
