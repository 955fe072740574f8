/*
 * Submits the cheering choices as lists of category ids and goods ids, mapped by Gson from
 * snake_case keys. Equality, hashing and text output return the hotfix proxy's result when the
 * proxy reports support. Otherwise they use both lists.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubmitCheeringResultRequest(
    @JvmField
    @SerializedName("category_ids")
    var categoryIds: List<Long>? = null,
    @JvmField
    @SerializedName("goods_ids")
    var goodsIds: List<Long>? = null
) : Serializable {
	companion object {

		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

		/**
		 * A fixed version id keeps Java serialization from deriving one from the class shape.
		 */
		private const val serialVersionUID = 1L

	}

	override fun equals(other: Any?): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26130)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        if (this === other) return true
		if (other !is SubmitCheeringResultRequest) return false

		// Ids must match in the same order, so [1, 2] differs from [2, 1], and a null list differs
		// from an empty one.
		if (this.categoryIds != other.categoryIds) return false
		if (this.goodsIds != other.goodsIds) return false
		return true
	}

	override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26129)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Null lists count as 0, so a request with both lists null hashes to 31*0+0 = 0.
        var result = categoryIds?.hashCode() ?: 0
		result = 31 * result + (goodsIds?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26132)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        return "SubmitCheeringResultRequest(categoryIds=$categoryIds, goodsIds=$goodsIds)"
	}

}
