/*
 * LessonUnit holds one unit record: its id as both Long and string, a version, a pack level, a
 * parent unit id, a title, a level and a children count. Gson maps it from JSON, and it is
 * Java-serializable. Each of equals, hashCode and toString consults PatchProxy first and returns a
 * supported result. Otherwise it works through all eight fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.modellesson

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LessonUnit(

        @SerializedName("unit_id")
        var unitId: Long = 0L,
        @SerializedName("unit_id_str")
        var unitIdStr: String? = null,
        @SerializedName("version")
        var version: Int = 0,
        @SerializedName("pack_level")
        var packLevel: Int = 0,
        @SerializedName("parent_unit_id")
        var parentUnitId: Long = 0L,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("level")
        var level: Long = 0L,
        @SerializedName("children_count")
        var childrenCount: Int = 0

) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        var result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28287)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        // A null or non-LessonUnit argument gives false, and identical references return true
        // before any field is read.
        if (other !is LessonUnit) return false

        if (unitId != other.unitId) return false
        if (unitIdStr != other.unitIdStr) return false
        if (version != other.version) return false
        if (packLevel != other.packLevel) return false
        if (parentUnitId != other.parentUnitId) return false
        if (title != other.title) return false
        if (level != other.level) return false
        if (childrenCount != other.childrenCount) return false

        return true
    }

    override fun hashCode(): Int {
        var proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28286)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // As a worked case, unitId 7 gives 7. A null unitIdStr then gives 31*7=217, and version 2
        // gives 31*217+2=6729. Int fields are added directly, while Long fields such as
        // parentUnitId and level add their folded hash.
        var result = unitId.hashCode()
        result = 31 * result + (unitIdStr?.hashCode() ?: 0)
        result = 31 * result + version
        result = 31 * result + packLevel
        result = 31 * result + parentUnitId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + level.hashCode()
        result = 31 * result + childrenCount
        return result
    }

    override fun toString(): String {
        // A supported proxy result is cast to String. Otherwise each field prints in declaration
        // order, with null shown as "null".
        var result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28289)
        if (result.isSupported) {
            return result.result as String
        }
        return "LessonUnit(" +

                "unitId=$unitId, " +
                "unitIdStr=$unitIdStr, " +
                "version=$version, " +
                "packLevel=$packLevel, " +
                "parentUnitId=$parentUnitId, " +
                "title=$title, " +
                "level=$level, " +
                "childrenCount=$childrenCount)"
    }
}
