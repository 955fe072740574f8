/*
 * Holds one user label string as a Gson-mapped, Serializable value whose equality, hash and text
 * form depend only on label. Each override first asks PatchProxy, through changeQuickRedirect,
 * whether it handles the call, and returns that result if it does; otherwise the body below runs.
 */
package com.bytedance.ep.rpc_idl.model.ep.user

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 用户标签
 */
data class UserLabel(
    @SerializedName("label")
    var label: String? = null,
)
    : Serializable{
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28929)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is UserLabel) return false
        if (this.label != other.label) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28928)
        if (result.isSupported) {
            return result.result as Int
        }
        // A null label hashes to 0 through Kotlin's nullable hashCode, so two instances with null
        // labels are equal and hash alike.
        return this.label.hashCode()
    }

    override fun toString(): String {
        val result =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28931)
        if (result.isSupported) {
            return result.result as String
        }
        return "UserLabel(label=$label)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
