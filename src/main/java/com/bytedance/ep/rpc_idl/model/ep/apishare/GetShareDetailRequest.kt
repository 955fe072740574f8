/*
 * Describes a share-detail query made of a cell id and type, a version and a share id. Every field
 * is nullable, so an unset field stays null rather than 0, and Gson by default leaves null fields
 * out of the JSON. The class is serializable with serialVersionUID 1. As in the other models, each
 * of equals, hashCode and toString returns the result of PatchProxy.proxy when that result reports
 * isSupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apishare

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetShareDetailRequest(

	@JvmField
	@field:SerializedName("cell_id")
	var cellId: Long? = null,

	@JvmField
	@field:SerializedName("cell_type")
	var cellType: Int? = null,

	@JvmField
	@field:SerializedName("version")
	var version: Int? = null,

	@JvmField
	@field:SerializedName("share_id")
	var shareId: Long? = null
) : Serializable {
	override fun equals(other: Any?): Boolean {
		val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this,
				changeQuickRedirect, false, 26344)
		if (proxyResult.isSupported) {
			return proxyResult.result as Boolean
		}
		if (this === other) return true
		if (other !is GetShareDetailRequest) return false
		// Kotlin's != on these boxed values calls equals, so two null fields match, while a null
		// never equals a set value.
		if (cellId != other.cellId) return false
		if (cellType != other.cellType) return false
		if (version != other.version) return false
		if (shareId != other.shareId) return false
		return true
	}

	override fun hashCode(): Int {
		val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this,
				changeQuickRedirect, false, 26343)
		if (proxyResult.isSupported) {
			return proxyResult.result as Int
		}
		// Example: with cellId 1, cellType 2, and version and shareId null, the result goes 1, 33,
		// 1023 and finally 31713.
		var result = cellId?.hashCode() ?: 0
		result = 31 * result + (cellType?.hashCode() ?: 0)
		result = 31 * result + (version?.hashCode() ?: 0)
		result = 31 * result + (shareId?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this,
				changeQuickRedirect, false, 26345)
		if (proxyResult.isSupported) {
			return proxyResult.result as String
		}
        return "GetShareDetailRequest(cellId=$cellId, cellType=$cellType, version=$version, shareId=$shareId)"
    }

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
		private const val serialVersionUID: Long = 1
	}
}
