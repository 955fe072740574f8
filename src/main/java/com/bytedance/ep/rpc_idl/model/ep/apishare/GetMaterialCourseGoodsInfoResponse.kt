/*
 * Carries the reply for a goods lookup: a bought flag plus product and promotion ids, each held
 * both as a Long and as a String, and all mapped to JSON keys by Gson. The Long ids default to 0
 * rather than null, so an id that was set to 0 cannot be told apart from one that was never set.
 * equals, hashCode and toString run the generated logic only when PatchProxy.proxy returns a
 * result that is not supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apishare

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetMaterialCourseGoodsInfoResponse(

	@JvmField
	@field:SerializedName("has_bought")
	var hasBought: Boolean = false,

	@JvmField
	@field:SerializedName("product_id")
	var productId: Long = 0,

	@JvmField
	@field:SerializedName("product_id_str")
	var productIdStr: String? = null,

	@JvmField
	@field:SerializedName("promotion_id")
	var promotionId: Long = 0,

	@JvmField
	@field:SerializedName("promotion_id_str")
	var promotionIdStr: String? = null
) : Serializable {
	override fun equals(other: Any?): Boolean {
		val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this,
				changeQuickRedirect, false, 26338)
		if (proxyResult.isSupported) {
			return proxyResult.result as Boolean
		}
		if (this === other) return true
		if (other !is GetMaterialCourseGoodsInfoResponse) return false
		if (hasBought != other.hasBought) return false
		// Each Long is compared separately from its String twin. A matching productId with a
		// differing productIdStr still gives false.
		if (productId != other.productId) return false
		if (productIdStr != other.productIdStr) return false
		if (promotionId != other.promotionId) return false
		if (promotionIdStr != other.promotionIdStr) return false
		return true
	}

	override fun hashCode(): Int {
		val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this,
				changeQuickRedirect, false, 26337)
		if (proxyResult.isSupported) {
			return proxyResult.result as Int
		}
		// Example: with hasBought true, productId 2 and the rest at their defaults, the result
		// goes 1, 33, 1023, 31713 and finally 983103.
		var result = if (hasBought) 1 else 0
		result = 31 * result + productId.hashCode()
		result = 31 * result + (productIdStr?.hashCode() ?: 0)
		result = 31 * result + promotionId.hashCode()
		result = 31 * result + (promotionIdStr?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this,
				changeQuickRedirect, false, 26340)
		if (proxyResult.isSupported) {
			return proxyResult.result as String
		}
        return "GetMaterialCourseGoodsInfoResponse(hasBought=$hasBought, productId=$productId, productIdStr=$productIdStr, promotionId=$promotionId, promotionIdStr=$promotionIdStr)"
    }

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
		private const val serialVersionUID: Long = 1
	}
}
