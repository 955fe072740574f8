/*
 * Holds the reply of a live-room share call as four fields that Gson maps to JSON keys, and is
 * serializable with a fixed serialVersionUID of 1. Each of equals, hashCode and toString first
 * calls PatchProxy.proxy with the shared changeQuickRedirect. When the returned result reports
 * isSupported, that result is cast and returned, and the generated body below it is skipped.
 */
package com.bytedance.ep.rpc_idl.model.ep.apishare

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetLiveRoomShareResponse(

	@JvmField
	@field:SerializedName("has_bought")
	var hasBought: Boolean = false,

	@JvmField
	@field:SerializedName("lesson_info")
	var lessonInfo: Cell? = null,

	@JvmField
	@field:SerializedName("promotion_id_str")
	var promotionIdStr: String? = null,

	@JvmField
	@field:SerializedName("goods_id_str")
	var goodsIdStr: String? = null
) : Serializable {
	/**
	 * Fields are compared in declaration order, and the first mismatch returns false. lessonInfo
	 * is compared through Cell's own equals, and two nulls count as equal.
	 */
	override fun equals(other: Any?): Boolean {
		val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this,
				changeQuickRedirect, false, 26329)
		if (proxyResult.isSupported) {
			return proxyResult.result as Boolean
		}
		if (this === other) return true
		if (other !is GetLiveRoomShareResponse) return false
		if (hasBought != other.hasBought) return false
		if (lessonInfo != other.lessonInfo) return false
		if (promotionIdStr != other.promotionIdStr) return false
		if (goodsIdStr != other.goodsIdStr) return false
		return true
	}

	override fun hashCode(): Int {
		val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this,
				changeQuickRedirect, false, 26328)
		if (proxyResult.isSupported) {
			return proxyResult.result as Int
		}
		// Example: with hasBought true and every other field null, the result goes 1, then 31, 961
		// and finally 29791.
		var result = if (hasBought) 1 else 0
		result = 31 * result + (lessonInfo?.hashCode() ?: 0)
		result = 31 * result + (promotionIdStr?.hashCode() ?: 0)
		result = 31 * result + (goodsIdStr?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this,
				changeQuickRedirect, false, 26330)
		if (proxyResult.isSupported) {
			return proxyResult.result as String
		}
        return "GetLiveRoomShareResponse(hasBought=$hasBought, lessonInfo=$lessonInfo, promotionIdStr=$promotionIdStr, goodsIdStr=$goodsIdStr)"
    }

	/**
	 * changeQuickRedirect is one static slot that all three overrides read.
	 */
	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
		private const val serialVersionUID: Long = 1
	}
}
