/*
 * Models one coupon held by a user as a Gson-mapped, Java-serializable record. It carries ids,
 * status, start and end times, an order number, create and update times, a receive type and two
 * nullable strings; numbers default to zero and strings to null. The hand-written equals and
 * hashCode cover all twelve properties, so two instances are equal only when every one matches.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcoupon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserCoupon(
	@JvmField
	@SerializedName("id")
	var id: Long = 0,

	@JvmField
	@SerializedName("template_id")
	var templateId: Long = 0,

	@JvmField
	@SerializedName("user_id")
	var userId: Long = 0,

	@JvmField
	@SerializedName("status")
	var status: Int = 0,

	@JvmField
	@SerializedName("start_time")
	var startTime: Long = 0,

	@JvmField
	@SerializedName("end_time")
	var endTime: Long = 0,

	@JvmField
	@SerializedName("order_no")
	var orderNo: Long = 0,

	@JvmField
	@SerializedName("extra")
	var extra: String? = null,

	@JvmField
	@SerializedName("create_time")
	var createTime: Long = 0,

	@JvmField
	@SerializedName("update_time")
	var updateTime: Long = 0,

	@JvmField
	@SerializedName("receive_type")
	var receiveType: Int = 0,

	@JvmField
	@SerializedName("template_id_str")
	var templateIdStr: String? = null
) : Serializable
{
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is UserCoupon) return false

		if (id != other.id) return false
		if (templateId != other.templateId) return false
		if (userId != other.userId) return false
		if (status != other.status) return false
		if (startTime != other.startTime) return false
		if (endTime != other.endTime) return false
		if (orderNo != other.orderNo) return false
		// Nullable extra and templateIdStr are compared with Kotlin's null-safe !=, so two nulls
		// count as equal.
		if (extra != other.extra) return false
		if (createTime != other.createTime) return false
		if (updateTime != other.updateTime) return false
		if (receiveType != other.receiveType) return false
		if (templateIdStr != other.templateIdStr) return false

		return true
	}

	// Long fields contribute their hashCode and Int fields their raw value, while a null string
	// adds 0, so equal objects get equal hashes. Each step multiplies the running result by 31 and
	// may wrap on overflow.
	override fun hashCode(): Int {
		val __result = this.id;
		var result = __result.hashCode()
		result = 31 * result + this.templateId.hashCode()
		result = 31 * result + this.userId.hashCode()
		result = 31 * result + status
		result = 31 * result + this.startTime.hashCode()
		result = 31 * result + this.endTime.hashCode()
		result = 31 * result + this.orderNo.hashCode()
		result = 31 * result + (extra ?.hashCode() ?: 0)
		result = 31 * result + this.createTime.hashCode()
		result = 31 * result + this.updateTime.hashCode()
		result = 31 * result + receiveType
		result = 31 * result + (templateIdStr ?.hashCode() ?: 0)
		return result
	}

	companion object
	{
		private const val serialVersionUID = 1L
	}
}
