/*
 * Holds one group member as a Gson-mapped, Java-serializable record: user id with its string form,
 * name, avatar URL, the sku group it belongs to, and an integer role code.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgroup

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GroupUser(
	@JvmField
	@field:SerializedName("uid")
	var uid: Long = 0L,
	@JvmField
	@field:SerializedName("uid_str")
	var uidStr: String? = null,
	@JvmField
	@field:SerializedName("avatar_url")
	var avatarUrl: String? = null,
	@JvmField
	@field:SerializedName("user_name")
	var userName: String? = null,
	@JvmField
	@field:SerializedName("sku_group_id")
	var skuGroupId: Long = 0L,
	@JvmField
	@field:SerializedName("sku_group_id_str")
	var skuGroupIdStr: String? = null,
	@JvmField
	@field:SerializedName("sku_group_name")
	var skuGroupName: String? = null,
	@JvmField
	@field:SerializedName("user_role")
	var userRole: Int = 0
) : Serializable {
	companion object {
		/**
		 * Java deserialization rejects a stream whose stored version differs from this value.
		 */
		private const val serialVersionUID: Long = 1L
	}
}
