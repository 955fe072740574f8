/*
 * Stores one key and value string pair belonging to an Option, with both strings nullable and
 * defaulting to null. Gson fills them from the JSON keys of the same names. Each override first
 * consults PatchProxy.proxy with the shared changeQuickRedirect and falls back to comparing,
 * hashing or printing the two strings.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 这个类用于描述与试题相关的选项详情
data class OptionValue(
        // 代表题目选项详情的key
        @JvmField
        @SerializedName("key")
        var key: String? = null,
        // 代表题目选项详情的value
        @JvmField
        @SerializedName("value")
        var value: String? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun equals(other: Any?): Boolean {
        val patchCallResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25006)
        if (patchCallResult.isSupported) {
            return patchCallResult.result as Boolean
        }
        if (this === other) return true
        if (other !is OptionValue) return false

        if (key != other.key) return false
        // Both strings must match; a null on one side matches only a null on the other.
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        val patchCallResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25005)
        if (patchCallResult.isSupported) {
            return patchCallResult.result as Int
        }
        // A null key contributes 0. When key and value are the same non-null string with hash h,
        // the result is 31 * h + h = 32 * h in wrapping Int arithmetic.
        var result = key?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchCallResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25008)
        if (patchCallResult.isSupported) {
            return patchCallResult.result as String
        }
        // Null fields are printed as the text null, so a missing string and a literal null string
        // print the same.
        return "OptionValue(key=$key, value=$value)"
    }

}
