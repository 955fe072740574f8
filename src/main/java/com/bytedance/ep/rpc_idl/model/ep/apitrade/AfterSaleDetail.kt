/*
 * Carries one after-sale record whose fields Gson fills from the JSON keys named in
 * @SerializedName, and gives it value semantics. equals, hashCode and toString each first call
 * PatchProxy.proxy with the shared changeQuickRedirect and return its result when isSupported is
 * true. Otherwise they compare, hash or print the five fields in the same order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AfterSaleDetail(
    @JvmField
    @SerializedName("type")
    var type: String? = null,
    @JvmField
    @SerializedName("reason")
    var reason: String? = null,
    @JvmField
    @SerializedName("remark")
    var remark: String? = null,
    @JvmField
    @SerializedName("evidences")
    var evidences: List<String>? = null,
    @JvmField
    @SerializedName("apply_time")
    var applyTime: Long = 0
) : Serializable {
    companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

		private const val serialVersionUID = 1L
	}
    override fun equals(other: Any?): Boolean {
		var proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26739);
		if (proxy.isSupported) {
			return (proxy.result as Boolean)
		}
        if (this === other) return true

        if (other !is AfterSaleDetail) return false

        if (this.type != other.type) return false
        if (this.reason != other.reason) return false
        if (this.remark != other.remark) return false
        // List equality goes element by element and depends on order, so evidence lists ["a","b"]
        // and ["b","a"] make two records unequal; a null list equals only another null.
        if (this.evidences != other.evidences) return false
        if (this.applyTime != other.applyTime) return false

        return true
    }

    override fun hashCode(): Int {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26738);
		if (proxy.isSupported) {
			return (proxy.result as Int)
		}
        // A null field hashes to 0 through Kotlin's nullable hashCode, so an all-default instance
        // stays at 0 at every step, ending with applyTime's Long hash of 0.
        var result = type.hashCode()
        result = 31 * result + reason.hashCode()
        result = 31 * result + remark.hashCode()
        result = 31 * result + evidences.hashCode()
        result = 31 * result + applyTime.hashCode()
        return result
    }

    override fun toString(): String {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26741);
		if (proxy.isSupported) {
			return (proxy.result as String)
		}
        val sb = StringBuilder()
        sb.append("AfterSaleDetail(")
        sb.append("type=$type, ")
        sb.append("reason=$reason, ")
        sb.append("remark=$remark, ")
        sb.append("evidences=$evidences, ")
        sb.append("applyTime=$applyTime")
        sb.append(")")
        return sb.toString()
    }
}
