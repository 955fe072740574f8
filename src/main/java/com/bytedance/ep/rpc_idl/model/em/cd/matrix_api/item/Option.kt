/*
 * Pairs an option number with a nullable list of OptionValue entries, one option of a test item.
 * Equality and hashing go through the list, so two options match only when their entries match in
 * order under OptionValue.equals. As in its sibling models, each override first asks
 * PatchProxy.proxy and returns its result when supported.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 这个类用于描述与试题相关的选项
data class Option(
        // 代表题目选项的编号
        @JvmField
        @SerializedName("option_id")
        var optionId: Int = 0,
        // 代表题目选项详情列表
        @JvmField
        @SerializedName("option_values")
        var optionValues: List<OptionValue>? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchCallResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25001)
        if (patchCallResult.isSupported) {
            return patchCallResult.result as Boolean
        }
        if (this === other) return true
        if (other !is Option) return false

        if (optionId != other.optionId) return false
        // List equality is ordered and element-wise, and a null list equals only another null
        // list, not an empty one.
        if (optionValues != other.optionValues) return false

        return true
    }

    override fun hashCode(): Int {
        val patchCallResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25000)
        if (patchCallResult.isSupported) {
            return patchCallResult.result as Int
        }
        // With optionId 2 and null optionValues, the result is 31 * 2 + 0 = 62.
        var result = optionId
        // The list's hash is built from each element's OptionValue.hashCode, so changing a nested
        // key or value changes this hash too.
        result = 31 * result + (optionValues?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchCallResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25003)
        if (patchCallResult.isSupported) {
            return patchCallResult.result as String
        }
        return "Option(optionId=$optionId, optionValues=$optionValues)"
    }

}
