/*
 * Models a reply carrying only a read-only commonPlaceHolder string. equals, hashCode and toString
 * defer to PatchProxy.proxy when its result isSupported, and otherwise use that one field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Unlike the other types in this package, this class does not implement Serializable and its field
 * is a val. Instances cannot be changed after construction, and Java serialization of one fails.
 */
data class ArbitrateRefundV2Response(
    val commonPlaceHolder: String? = null
) {
    companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
    override fun equals(other: Any?): Boolean {
		var proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26759);
		if (proxy.isSupported) {
			return (proxy.result as Boolean)
		}
        if (this === other) return true

        if (other !is ArbitrateRefundV2Response) return false

        if (this.commonPlaceHolder != other.commonPlaceHolder) return false

        return true
    }

    override fun hashCode(): Int {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26757);
		if (proxy.isSupported) {
			return (proxy.result as Int)
		}
        return commonPlaceHolder.hashCode()
    }

    override fun toString(): String {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26761);
		if (proxy.isSupported) {
			return (proxy.result as String)
		}
        val sb = StringBuilder()
        sb.append("ArbitrateRefundV2Response(")
        sb.append("commonPlaceHolder=$commonPlaceHolder")
        sb.append(")")
        return sb.toString()
    }
}
