/*
 * Holds a course's ratings as Gson decodes them from JSON: a total value, an optional list of
 * Rating entries and a list type, all defaulting to 0 or null. Each overridden member first defers
 * to PatchProxy.proxy and returns its result when isSupported is true.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.ep.rpc_idl.model.ep.modelrating.Rating
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseRatingInfo(
    @JvmField
    @SerializedName("total")
    var total: Long = 0,
    @JvmField
    @SerializedName("rating_list")
    var ratingList: List<Rating>? = null,
    @JvmField
    @SerializedName("list_type")
    var listType: Int = 0
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28131)
        if (proxy.isSupported) {
            return (proxy.result as Boolean)
        }
        if (this === other) return true
        if (other !is CourseRatingInfo) return false
        val objTyped = other as CourseRatingInfo?
        if (this.total != objTyped!!.total) return false
        // List equality goes element by element in order through Rating's equals, so the same
        // ratings in another order do not match; two null lists are equal.
        if (this.ratingList != objTyped.ratingList) return false
        if (this.listType != objTyped.listType) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28130)
        if (proxy.isSupported) {
            return (proxy.result as Int)
        }
        // Hashes the same three fields that equals compares. For example, total 1, a null
        // ratingList and listType 2 give 1, then 31 * 1 + 0 = 31, then 31 * 31 + 2 = 963.
        var result = total.hashCode()
        result = 31 * result + (ratingList?.hashCode() ?: 0)
        result = 31 * result + listType
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28133)
        if (proxy.isSupported) {
            return (proxy.result as String)
        }
        val sb = StringBuilder()
        sb.append("CourseRatingInfo(total=").append(this.total)
        sb.append(", ratingList=").append(this.ratingList)
        sb.append(", listType=").append(this.listType)
        sb.append(")")
        return sb.toString()
    }
}
