/*
 * Models one course category together with the teacher qualifications filed under it, read from
 * and written to JSON by Gson under the keys given in @SerializedName. Its equals, hashCode and
 * toString each first call PatchProxy with the shared changeQuickRedirect. When that call reports
 * isSupported, they return its result; otherwise they fall back to field-by-field logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.messageuser

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CategoryQualification(
    /** 课程类目id **/
    @JvmField
    @SerializedName("category_id")
    var categoryId: Long = 0L,
    /** 老师资质列表 **/
    @JvmField
    @SerializedName("qualifications")
    var qualifications: List<TeacherQualification>? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        // When the proxy result is supported, its value replaces the whole comparison below,
        // including the identity check.
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27927)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Boolean)
        }
        if (this === other) return true
        if (other !is CategoryQualification) return false
        if (categoryId != other.categoryId) return false
        // The list is compared with List equality, so null and an empty list are unequal, and the
        // same qualifications in a different order are unequal too.
        if (qualifications != other.qualifications) return false
        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27926)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Int)
        }
        var result = categoryId.hashCode()
        // Example: categoryId 5 with null qualifications gives 5 from Long.hashCode, then 31 * 5 +
        // 0 = 155.
        result = 31 * result + (qualifications?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27929)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as String)
        }
        return "CategoryQualification(categoryId=$categoryId, qualifications=$qualifications)"
    }

    companion object {
        private const val serialVersionUID: Long = 0x1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
