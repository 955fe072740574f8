/*
 * Carries a report request naming a report type code and the target object id, both nullable so
 * either can be left out. Gson maps both from snake_case keys. Equality, hashing and text output
 * return the hotfix proxy's result when it is supported and otherwise use the two fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReportRequest(
    @JvmField
    @SerializedName("report_type")
    var reportType: Int? = null,
    @JvmField
    @SerializedName("object_id")
    var objectId: Long? = null
) : Serializable {
	companion object {

		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

		private const val serialVersionUID = 1L

	}

	override fun equals(other: Any?): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26119)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        if (this === other) return true
		if (other !is ReportRequest) return false

		// Boxed values compare by value, and null equals only null.
		if (this.reportType != other.reportType) return false
		if (this.objectId != other.objectId) return false
		return true
	}

	override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26117)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Both fields null hash to 0, the same as a type of 0 with a null id.
        var result = reportType?.hashCode() ?: 0
		result = 31 * result + (objectId?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26120)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        return "ReportRequest(reportType=$reportType, objectId=$objectId)"
	}

}
