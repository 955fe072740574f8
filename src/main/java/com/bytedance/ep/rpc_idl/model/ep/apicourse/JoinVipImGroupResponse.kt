/*
 * Holds a Gson-mapped, Serializable reply with two nullable strings, schema and reason, each
 * defaulting to an empty string. Its equals, hashCode and toString each first call PatchProxy with
 * the shared changeQuickRedirect field. When the returned proxy reports isSupported, its result is
 * cast and returned. Otherwise the usual field-by-field logic runs.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class JoinVipImGroupResponse(
    @SerializedName("schema")
    val schema: String? = "",
    @SerializedName("reason")
    val reason: String? = ""
) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25499)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            // Both fields are compared with Kotlin ==, so two null schemas count as equal and a
            // null never equals an empty string.
            when {
                this === other -> true
                other !is JoinVipImGroupResponse -> false
                schema != other.schema -> false
                reason != other.reason -> false
                else -> true
            }
        }
    }

    override fun hashCode(): Int {
        val proxy =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 25498)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            (schema?.hashCode() ?: 0) * 31 + (reason?.hashCode() ?: 0)
        }
    }

    override fun toString(): String {
        val proxy =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 25500)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            "JoinVipImGroupResponse(schema=$schema, reason=$reason)"
        }
    }
}
