/*
 * Holds per-template coupon counts (received, used, left), with JSON keys mapped by Gson's
 * SerializedName and each property defaulting to zero. Equality and hashing both cover all four
 * fields, and the class is Serializable with a fixed version id.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcoupon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CouponStat(
	@JvmField
	@SerializedName("template_id")
	var templateId: Long = 0,

	@JvmField
	@SerializedName("receive_num")
	var receiveNum: Int = 0,

	@JvmField
	@SerializedName("used_num")
	var usedNum: Int = 0,

	@JvmField
	@SerializedName("left_num")
	var leftNum: Int = 0
) : Serializable
{
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CouponStat) return false

		if (templateId != other.templateId) return false
		if (receiveNum != other.receiveNum) return false
		if (usedNum != other.usedNum) return false
		if (leftNum != other.leftNum) return false

		return true
	}

	// Starts from templateId's Long hash and folds in each count with multiplier 31. For
	// templateId 0 and counts 1, 0, 0: 1, then 31, then 961.
	override fun hashCode(): Int {
		val __result = this.templateId;
		var result = __result.hashCode()
		result = 31 * result + receiveNum
		result = 31 * result + usedNum
		result = 31 * result + leftNum
		return result
	}

	companion object
	{
		private const val serialVersionUID = 1L
	}
}
