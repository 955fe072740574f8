/*
 * Holds the success flag from applying a coupon, which is false when the key is absent from the
 * JSON. Only toString consults PatchProxy first; equals and hashCode compare and hash the flag
 * directly.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicoupon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ApplyCouponResponse(
    @SerializedName("success")
    @JvmField var success: Boolean = false
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is ApplyCouponResponse)
            return false

        if (success != other.success) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // Maps true to 1 and false to 0, so the hash is always 0 or 1, since the seed is 0 and
        // 31*0 adds nothing.
        result = 31 * result + (if (success) 1 else 0)
        return result
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25255)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        }
        return "ApplyCouponResponse(success=$success)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
