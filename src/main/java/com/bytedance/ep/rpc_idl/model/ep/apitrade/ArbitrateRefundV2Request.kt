/*
 * Carries the order_no, after_sale_id, images, describe and is_upload_evidence values that Gson
 * maps to and from JSON. Every field is nullable, so absent keys stay null rather than taking a
 * zero or false default. equals, hashCode and toString call PatchProxy.proxy first and return its
 * result when isSupported. Otherwise they use the five fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ArbitrateRefundV2Request(
    @JvmField
    @SerializedName("order_no")
    var orderNo: Long? = null,
    @JvmField
    @SerializedName("after_sale_id")
    var afterSaleId: Long? = null,
    @JvmField
    @SerializedName("images")
    var images: String? = null,
    @JvmField
    @SerializedName("describe")
    var describe: String? = null,
    @JvmField
    @SerializedName("is_upload_evidence")
    var isUploadEvidence: Boolean? = null
) : Serializable {
    companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

		private const val serialVersionUID = 1L
	}
    override fun equals(other: Any?): Boolean {
		var proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26754);
		if (proxy.isSupported) {
			return (proxy.result as Boolean)
		}
        if (this === other) return true

        if (other !is ArbitrateRefundV2Request) return false

        if (this.orderNo != other.orderNo) return false
        if (this.afterSaleId != other.afterSaleId) return false
        if (this.images != other.images) return false
        if (this.describe != other.describe) return false
        // Boolean? has three states, so a null flag differs from false here and also hashes
        // differently: null gives 0, false gives 1237 and true gives 1231.
        if (this.isUploadEvidence != other.isUploadEvidence) return false

        return true
    }

    override fun hashCode(): Int {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26753);
		if (proxy.isSupported) {
			return (proxy.result as Int)
		}
        // Field order matters to the hash. orderNo 1 with afterSaleId 2 gives 31*1+2 = 33 at this
        // stage, while the swapped values give 31*2+1 = 63.
        var result = orderNo.hashCode()
        result = 31 * result + afterSaleId.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + describe.hashCode()
        result = 31 * result + isUploadEvidence.hashCode()
        return result
    }

    override fun toString(): String {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26755);
		if (proxy.isSupported) {
			return (proxy.result as String)
		}
        val sb = StringBuilder()
        sb.append("ArbitrateRefundV2Request(")
        sb.append("orderNo=$orderNo, ")
        sb.append("afterSaleId=$afterSaleId, ")
        sb.append("images=$images, ")
        sb.append("describe=$describe, ")
        sb.append("isUploadEvidence=$isUploadEvidence")
        sb.append(")")
        return sb.toString()
    }
}
