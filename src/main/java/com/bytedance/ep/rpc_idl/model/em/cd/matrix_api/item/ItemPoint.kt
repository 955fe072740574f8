/*
 * Holds one knowledge point attached to a test item as a Gson-mapped, Java-serializable value with
 * seven mutable properties, each defaulting to 0 or null. Each of equals, hashCode and toString
 * first passes this instance to PatchProxy.proxy together with the shared changeQuickRedirect.
 * When the returned object reports isSupported, its result is cast and returned as is, and the
 * field logic below is skipped. Otherwise equals and hashCode read the same seven properties, so
 * equal instances get equal hashes.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 这个类用于描述与试题相关的知识点对象
data class ItemPoint(
        // 题库的知识点id
        @JvmField
        @SerializedName("point_id")
        var pointId: Long = 0,
        @JvmField
        @SerializedName("difficulty")
        var difficulty: Int = 0,
        // 标记知识点为次要的
        @JvmField
        @SerializedName("minor")
        var minor: Int = 0,
        @JvmField
        @SerializedName("name")
        var name: String? = null,
        // 知识点所属的树id
        @JvmField
        @SerializedName("tree_id")
        var treeId: Long = 0,
        // 知识点类型
        @JvmField
        @SerializedName("class")
        var clazz: Int = 0,

        @JvmField
        @SerializedName("difficulty_des")
        var difficultyDes: String? = null,
) : Serializable {
    companion object {
        /**
         * A fixed value; without it, Java serialization derives one from the class shape, so any
         * edit to the class would reject older serialized instances.
         */
        private const val serialVersionUID: Long = 1L

        /**
         * Shared by every instance and read on each call of the three overrides below.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchCallResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 24991)
        if (patchCallResult.isSupported) {
            return patchCallResult.result as Boolean
        }
        // Identity shortcut; it returns before any field is read.
        if (this === other) return true
        if (other !is ItemPoint) return false

        if (pointId != other.pointId) return false
        if (difficulty != other.difficulty) return false
        if (minor != other.minor) return false
        // Kotlin == on String? treats two nulls as equal and null versus text as unequal.
        if (name != other.name) return false
        if (treeId != other.treeId) return false
        if (clazz != other.clazz) return false
        if (difficultyDes != other.difficultyDes) return false

        return true
    }

    override fun hashCode(): Int {
        val patchCallResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 24990)
        if (patchCallResult.isSupported) {
            return patchCallResult.result as Int
        }
        // Long.hashCode folds the high 32 bits into the low ones, so pointId 5 gives 5. If every
        // other field is 0 or null, 5 is multiplied by 31 six times: 4437518405 wraps in Int
        // arithmetic to 142551109.
        var result = pointId.hashCode()
        result = 31 * result + difficulty
        result = 31 * result + minor
        // A null name adds 0 before the next multiplication.
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + treeId.hashCode()
        result = 31 * result + clazz
        result = 31 * result + (difficultyDes?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchCallResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 24993)
        if (patchCallResult.isSupported) {
            return patchCallResult.result as String
        }
        // Prints clazz under the label class, matching its JSON key rather than the property name.
        return "ItemPoint(pointId=$pointId, difficulty=$difficulty, minor=$minor, name=$name, treeId=$treeId, class=$clazz, difficultyDes=$difficultyDes)"
    }

}
