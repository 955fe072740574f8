/*
 * Wraps a single nullable goods id, keyed goods_id in JSON, as a serializable request object. Its
 * equals, hashCode and toString first ask PatchProxy.proxy, and they run the generated logic only
 * when that result is not supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apishare

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetMaterialCourseGoodsInfoRequest(

	@JvmField
	@field:SerializedName("goods_id")
	var goodsId: Long? = null
) : Serializable {
	override fun equals(other: Any?): Boolean {
		val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this,
				changeQuickRedirect, false, 26334)
		if (proxyResult.isSupported) {
			return proxyResult.result as Boolean
		}
		if (this === other) return true
		if (other !is GetMaterialCourseGoodsInfoRequest) return false
		if (goodsId != other.goodsId) return false
		return true
	}

	override fun hashCode(): Int {
		val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this,
				changeQuickRedirect, false, 26332)
		if (proxyResult.isSupported) {
			return proxyResult.result as Int
		}
		// A null goodsId and a goodsId of 0 both hash to 0, yet equals still tells them apart. For
		// a goodsId of 5 the hash is 5, because Long's hashCode folds the high and low halves
		// together.
		return goodsId?.hashCode() ?: 0
	}

	override fun toString(): String {
		val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this,
				changeQuickRedirect, false, 26336)
		if (proxyResult.isSupported) {
			return proxyResult.result as String
		}
        return "GetMaterialCourseGoodsInfoRequest(goodsId=$goodsId)"
    }

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
		private const val serialVersionUID: Long = 1
	}
}
