/*
 * Carries a sign string and a param string as a serializable request body, which Gson maps to the
 * keys sign and param. As in the other models here, equals, hashCode and toString each return the
 * PatchProxy result when it reports isSupported. Otherwise they compare, hash or print both
 * fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PowerCallBackRequest (@SerializedName("sign")
                                 @JvmField
                                 var sign: String? = null,
                                 @SerializedName("param")
                                 @JvmField
                                 var param: String? = null) : Serializable {

    override fun equals(other: Any?): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27021)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        if (this === other) return true
        if (other !is PowerCallBackRequest) return false

        // Kotlin's != on nullable strings is null-aware, so two nulls match and null matches only
        // null.
        if (sign != other.sign) return false
        if (param != other.param) return false

        return true
    }

    override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27020)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // With sign "a" and param null the result is 97 * 31 + 0 = 3007; with both fields null it
        // is 0.
        var result = sign?.hashCode() ?: 0
        result = 31 * result + (param?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27023)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        return "PowerCallBackRequest(sign=$sign, param=$param)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Keeps the Java serialization stream version fixed across builds.
         */
        private const val serialVersionUID: Long = 1
    }
}
