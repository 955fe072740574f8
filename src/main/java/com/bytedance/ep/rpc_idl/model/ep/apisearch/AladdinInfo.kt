/*
 * Holds a title, a type and a map of DebugCommon values, read from and written to JSON under the
 * keys named in SerializedName, and usable with Java serialization. Its equals, hashCode and
 * toString each first call PatchProxy.proxy with the shared changeQuickRedirect and return that
 * answer when isSupported is true. Otherwise they compare, hash or print all three fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AladdinInfo(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("properties")
        var properties: Map<String, DebugCommon>? = null
): Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID : Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26153)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is AladdinInfo) return false
        other.let {
            if (title != it.title) return false
            if (type != it.type) return false
            if (properties != it.properties) return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26152)
        if (result.isSupported) {
            return result.result as Int
        }
        // Null fields count as 0, so title "a" (hash 97) with type and properties both null gives
        // 97*31*31 = 93217.
        var ret = title?.hashCode() ?: 0
        ret = ret * 31 + (type?.hashCode() ?: 0)
        ret = ret * 31 + (properties?.hashCode() ?: 0)
        return ret
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26155)
        if (result.isSupported) {
            return result.result as String
        }
        return "AladdinInfo(title=$title, type=$type, properties=$properties)"
    }
}
