/*
 * Holds a response listing cheering categories, a participant count and goods of interest, with
 * Gson mapping each snake_case JSON key to a public field. Equality, hashing and text output first
 * ask the hotfix proxy for a result and return it when the proxy reports support. Otherwise they
 * compare, hash or print all three fields in the same order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetCheeringCategoriesResponse(
    @JvmField
    @SerializedName("categories")
    var categories: List<CheeringCategory>? = null,
    @JvmField
    @SerializedName("participant_num")
    var participantNum: Long = 0L,
    @JvmField
    @SerializedName("interest_goods")
    var interestGoods: List<CheeringGoods>? = null
) : Serializable {
	companion object {

		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

		/**
		 * Fixing the version id keeps Java serialization from deriving one from the class shape.
		 */
		private const val serialVersionUID = 1L

	}

	override fun equals(other: Any?): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26107)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        if (this === other) return true
		if (other !is GetCheeringCategoriesResponse) return false

		// Lists compare element by element in order, and a null list differs from an empty one.
		if (this.categories != other.categories) return false
		if (this.participantNum != other.participantNum) return false
		if (this.interestGoods != other.interestGoods) return false
		return true
	}

	override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26106)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // With both lists null and participantNum 5, this gives 0, then 31*0+5 = 5, then 31*5+0 =
        // 155.
        var result = categories?.hashCode() ?: 0
		result = 31 * result + participantNum.hashCode()
		result = 31 * result + (interestGoods?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26108)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        return "GetCheeringCategoriesResponse(categories=$categories, participantNum=$participantNum, interestGoods=$interestGoods)"
	}

}
