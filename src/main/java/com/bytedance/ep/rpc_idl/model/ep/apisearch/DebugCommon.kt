/*
 * Pairs a nullable title and type, read from JSON keys of the same names, and serves as the value
 * type of the properties map in AladdinInfo. equals, hashCode and toString return the result of
 * PatchProxy.proxy when it reports isSupported, and otherwise use both fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DebugCommon(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("type")
        var type: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID : Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26164)
        if (result.isSupported) {
            // The proxied value is cast, so a result of any other type throws ClassCastException
            // here.
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is DebugCommon) return false
        other.let {
            if (title != it.title) return false
            if (type != it.type) return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26163)
        if (result.isSupported) {
            return result.result as Int
        }
        var ret = title?.hashCode() ?: 0
        // For example, title "a" (hash 97) and type null give 97*31 + 0 = 3007; both null give 0.
        ret = ret * 31 + (type?.hashCode() ?: 0)
        return ret
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26165)
        if (result.isSupported) {
            return result.result as String
        }
        return "DebugCommon(title=$title, type=$type)"
    }
}
