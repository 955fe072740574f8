/*
 * Wraps the template ID, sent as template_id, for looking up a coupon by template. The equals,
 * hashCode and toString overrides each defer to PatchProxy.proxy with the shared
 * changeQuickRedirect when its result reports isSupported. Otherwise they work on the single
 * field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicoupon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetCouponByTemplateIDRequest(
    @SerializedName("template_id")
    @JvmField var templateId: Long? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25259)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other)
            return true

        if (other !is GetCouponByTemplateIDRequest)
            return false

        // Compares the boxed Long by value, so two requests with templateId 42 are equal, and null
        // equals only null.
        if (templateId != other.templateId) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25258)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // Uses Long's hash, which folds the high 32 bits into the low ones: 42 hashes to 42, and
        // null hashes to 0.
        return templateId?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25260)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        }
        return "GetCouponByTemplateIDRequest(templateId=$templateId)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
