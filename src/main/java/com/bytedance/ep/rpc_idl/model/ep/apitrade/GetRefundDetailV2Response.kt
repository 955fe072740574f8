/*
 * Holds the refund-detail payload for one after-sale case as a mutable, serializable data class
 * whose properties carry Gson @SerializedName keys. Numeric ids, type, status, sku and amount
 * default to 0L, and texts, nested objects and lists default to null. equals, hashCode and
 * toString each first call PatchProxy.proxy with the companion's changeQuickRedirect. When the
 * returned object reports isSupported, its result is cast and returned; otherwise the
 * field-by-field logic runs. All three walk the same seventeen properties in declaration order, so
 * a property added to the constructor has to be added to each of them.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.apitrade.button.Button
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.trade.order.AfterSaleRefundProgressItem
import com.bytedance.ep.rpc_idl.model.ep.trade.order.AfterSaleStageItem
import com.bytedance.ep.rpc_idl.model.ep.trade.order.ArbitrateProofRecord
import com.bytedance.ep.rpc_idl.model.ep.trade.order.RefundRecords
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetRefundDetailV2Response(
        @SerializedName("order_no")
        var orderNo: Long = 0L,
        @SerializedName("after_sale_id")
        var afterSaleId: Long = 0L,
        @SerializedName("after_sale_type")
        var afterSaleType: Long = 0L,
        @SerializedName("after_sale_type_text")
        var afterSaleTypeText: String? = null,
        @SerializedName("after_sale_status")
        var afterSaleStatus: Long = 0L,
        @SerializedName("after_sale_status_text")
        var afterSaleStatusText: String? = null,
        /**
         * 流程
         */
        @SerializedName("after_sale_stage")
        var afterSaleStage: List<AfterSaleStageItem>? = null,
        @SerializedName("after_sale_desc")
        var afterSaleDesc: String? = null,
        @SerializedName("after_sale_sub_desc")
        var afterSaleSubDesc: String? = null,
        /**
         * 商品消息
         */
        @SerializedName("goods_info")
        var goodsInfo: Goods? = null,
        @SerializedName("sku_id")
        var skuId: Long = 0L,
        /**
         * 退款金额
         */
        @SerializedName("refund_amount")
        var refundAmount: Long = 0L,
        @SerializedName("after_sale_detail")
        var afterSaleDetail: AfterSaleDetail? = null,
        /**
         * 售后历史
         */
        @SerializedName("refund_history")
        var refundHistory: List<RefundRecords>? = null,
        @SerializedName("refund_record_list")
        var refundRecordList: List<AfterSaleRefundProgressItem>? = null,
        @SerializedName("atbitrate_proof_trcords")
        var atbitrateProofTrcords: List<ArbitrateProofRecord>? = null,
        @SerializedName("btnList")
        var btnList: List<Button>? = null,
) : Serializable {

    // changeQuickRedirect is a @JvmField, so it is a plain static field visible from Java, and it
    // is passed to every PatchProxy.proxy call in this class. serialVersionUID is pinned at 1, so
    // Java serialization keeps accepting older streams while the field layout stays compatible.
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        // The compared object is passed in the argument array, and the integer differs for each
        // method. A supported result must be a Boolean, or the cast throws.
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26987)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }

        // The identity check avoids comparing seventeen fields against the same instance. A data
        // class is final, so the type check only accepts this exact class.
        if (this === other) return true
        if (other !is GetRefundDetailV2Response) return false

        if (this.orderNo != other.orderNo) return false
        if (this.afterSaleId != other.afterSaleId) return false
        if (this.afterSaleType != other.afterSaleType) return false
        if (this.afterSaleTypeText != other.afterSaleTypeText) return false
        if (this.afterSaleStatus != other.afterSaleStatus) return false
        if (this.afterSaleStatusText != other.afterSaleStatusText) return false
        // Kotlin's != here is null-safe equals, so lists match element by element in order, and a
        // null list equals only another null list, not an empty one.
        if (this.afterSaleStage != other.afterSaleStage) return false
        if (this.afterSaleDesc != other.afterSaleDesc) return false
        if (this.afterSaleSubDesc != other.afterSaleSubDesc) return false
        if (this.goodsInfo != other.goodsInfo) return false
        if (this.skuId != other.skuId) return false
        if (this.refundAmount != other.refundAmount) return false
        if (this.afterSaleDetail != other.afterSaleDetail) return false
        if (this.refundHistory != other.refundHistory) return false
        if (this.refundRecordList != other.refundRecordList) return false
        if (this.atbitrateProofTrcords != other.atbitrateProofTrcords) return false
        if (this.btnList != other.btnList) return false

        return true
    }

    // Matches equals: each term uses a property that equals compares, so equal objects get equal
    // hashes. Nulls contribute 0, and each step multiplies the running value by 31 before adding
    // the next term.
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26986)
        if (proxy.isSupported) {
            return proxy.result as Int
        }

        // Long.hashCode folds the high and low 32 bits together, so an orderNo of 0 starts the
        // chain at 0.
        var result = orderNo.hashCode()
        result = 31 * result + afterSaleId.hashCode()
        result = 31 * result + afterSaleType.hashCode()
        result = 31 * result + (afterSaleTypeText?.hashCode() ?: 0)
        result = 31 * result + afterSaleStatus.hashCode()
        result = 31 * result + (afterSaleStatusText?.hashCode() ?: 0)
        result = 31 * result + (afterSaleStage?.hashCode() ?: 0)
        result = 31 * result + (afterSaleDesc?.hashCode() ?: 0)
        result = 31 * result + (afterSaleSubDesc?.hashCode() ?: 0)
        result = 31 * result + (goodsInfo?.hashCode() ?: 0)
        result = 31 * result + skuId.hashCode()
        result = 31 * result + refundAmount.hashCode()
        result = 31 * result + (afterSaleDetail?.hashCode() ?: 0)
        result = 31 * result + (refundHistory?.hashCode() ?: 0)
        result = 31 * result + (refundRecordList?.hashCode() ?: 0)
        result = 31 * result + (atbitrateProofTrcords?.hashCode() ?: 0)
        result = 31 * result + (btnList?.hashCode() ?: 0)
        return result
    }

    // Nested objects and lists are printed through their own toString, and null properties appear
    // as the text null.
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26990)
        if (proxy.isSupported) {
            return proxy.result as String
        }

        return "GetRefundDetailV2Response(orderNo=$orderNo, afterSaleId=$afterSaleId, afterSaleType=$afterSaleType, afterSaleTypeText=$afterSaleTypeText, afterSaleStatus=$afterSaleStatus, afterSaleStatusText=$afterSaleStatusText, afterSaleStage=$afterSaleStage, afterSaleDesc=$afterSaleDesc, afterSaleSubDesc=$afterSaleSubDesc, goodsInfo=$goodsInfo, skuId=$skuId, refundAmount=$refundAmount, afterSaleDetail=$afterSaleDetail, refundHistory=$refundHistory, refundRecordList=$refundRecordList, atbitrateProofTrcords=$atbitrateProofTrcords, btnList=$btnList)"
    }
}
