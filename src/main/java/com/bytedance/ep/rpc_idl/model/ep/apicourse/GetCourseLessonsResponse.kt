/*
 * Holds one page of course lessons as returned to the client: a list of Cell items, forward and
 * backward Cursor objects, the anchor lesson id as a number and as a string, the course version
 * and the course type. Gson fills the fields from snake_case keys. equals, hashCode and toString
 * return a PatchProxy.proxy result when isSupported is set, and otherwise work through the same
 * seven properties in order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The list and cursors default to null and the numeric fields to 0, so a missing page and an empty
 * page can be told apart only through data.
 */
data class GetCourseLessonsResponse(
    @JvmField
    @field:SerializedName("data")
    var data: MutableList<Cell>? = null,
    @JvmField
    @field:SerializedName("forward_cursor")
    var forwardCursor: Cursor? = null,
    @JvmField
    @field:SerializedName("backward_cursor")
    var backwardCursor: Cursor? = null,
    @JvmField
    @field:SerializedName("anchor_lesson_id")
    var anchorLessonId: Long = 0,
    @JvmField
    @field:SerializedName("anchor_lesson_id_str")
    var anchorLessonIdStr: String? = null,
    @JvmField
    @field:SerializedName("course_version")
    var courseVersion: Long = 0,
    @JvmField
    @field:SerializedName("course_type")
    var courseType: Int = 0
) : Serializable {
        companion object {
            /**
             * This static is shared by all instances and passed to every proxy call in this class.
             */
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            /**
             * Constant serialization ID; keep it as it is so saved responses still load.
             */
            private const val serialVersionUID: Long = 1L
            
        }
        

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25329)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is GetCourseLessonsResponse) return false
        // The lesson lists are compared with their own equals, and the cursors with Cursor's
        // equals.
        if (data != other.data) return false
        if (forwardCursor != other.forwardCursor) return false
        if (backwardCursor != other.backwardCursor) return false
        if (anchorLessonId != other.anchorLessonId) return false
        if (anchorLessonIdStr != other.anchorLessonIdStr) return false
        if (courseVersion != other.courseVersion) return false
        if (courseType != other.courseType) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25328)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        var result = data?.hashCode() ?: 0
        result = 31 * result + (forwardCursor?.hashCode() ?: 0)
        result = 31 * result + (backwardCursor?.hashCode() ?: 0)
        result = 31 * result + anchorLessonId.hashCode()
        result = 31 * result + (anchorLessonIdStr?.hashCode() ?: 0)
        result = 31 * result + courseVersion.hashCode()
        // An Int's hash is its own value, so it is added directly. With all other fields null or
        // 0, a courseType of 3 gives 31 * 0 + 3 = 3.
        result = 31 * result + courseType
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25331)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // Nested Cell and Cursor values print through their own toString.
        return "GetCourseLessonsResponse(data=$data, forwardCursor=$forwardCursor, backwardCursor=$backwardCursor, anchorLessonId=$anchorLessonId, anchorLessonIdStr=$anchorLessonIdStr, courseVersion=$courseVersion, courseType=$courseType)"
    }
    
}
