/*
 * Request carrying one nullable incentive_type integer, usable with both Gson and Java
 * serialization. Its equals, hashCode and toString consult PatchProxy before running their own
 * field logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GenWechatTokenRequest(
	@SerializedName("incentive_type") @JvmField var incentiveType: Int? = null
) :Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
		private const val serialVersionUID = 1L
	}

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25473)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GenWechatTokenRequest) return false

        if (incentiveType != other.incentiveType) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25472)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Int.hashCode is the value itself, so incentiveType 3 hashes to 3 and null hashes to 0.
        // An incentiveType of 0 shares that hash with null, while equals still tells the two
        // apart.
        return incentiveType?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25474)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GenWechatTokenRequest(incentiveType=$incentiveType)"
    }

}
