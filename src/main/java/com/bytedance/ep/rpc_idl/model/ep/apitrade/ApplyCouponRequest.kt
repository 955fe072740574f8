/*
 * Wraps a single coupon_meta_id for a Gson-mapped request. Its equals, hashCode and toString defer
 * to PatchProxy.proxy when that call reports isSupported, and otherwise work on couponMetaId
 * alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApplyCouponRequest(
    @JvmField
    @SerializedName("coupon_meta_id")
    var couponMetaId: Long? = null
) : Serializable {
    companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

		/**
		 * Fixed at 1, so Java serialization sees the same stream version whatever fields the class
		 * holds; the static changeQuickRedirect is not written with instances.
		 */
		private const val serialVersionUID = 1L
	}
    override fun equals(other: Any?): Boolean {
		var proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26743);
		if (proxy.isSupported) {
			return (proxy.result as Boolean)
		}
        if (this === other) return true

        if (other !is ApplyCouponRequest) return false

        if (this.couponMetaId != other.couponMetaId) return false

        return true
    }

    override fun hashCode(): Int {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26742);
		if (proxy.isSupported) {
			return (proxy.result as Int)
		}
        // A null id hashes to 0, and a boxed Long hashes as its value XOR its upper 32 bits, so
        // couponMetaId 5 gives 5.
        return couponMetaId.hashCode()
    }

    override fun toString(): String {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26745);
		if (proxy.isSupported) {
			return (proxy.result as String)
		}
        val sb = StringBuilder()
        sb.append("ApplyCouponRequest(")
        sb.append("couponMetaId=$couponMetaId")
        sb.append(")")
        return sb.toString()
    }
}
