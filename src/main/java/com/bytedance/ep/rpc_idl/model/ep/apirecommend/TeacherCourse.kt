/*
 * Pairs one teacher with a list of course cells and a flag for whether more courses exist, read
 * from snake_case keys by Gson. Equality and the hash cover teacher, courses and hasMore together.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TeacherCourse(
    @JvmField
    @SerializedName("teacher")
    var teacher: User? = null,

    @JvmField
    @SerializedName("courses")
    var courses: MutableList<Cell>? = null,

    @JvmField
    @SerializedName("has_more")
    var hasMore: Boolean = false,
) : Serializable {
    companion object {
        private const val serialVersionUID = 0x1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeacherCourse) return false

        if (teacher != other.teacher) return false
        // List equality goes element by element in order, so it rests on each Cell's own equals.
        if (courses != other.courses) return false
        if (hasMore != other.hasMore) return false

        return true
    }

    override fun hashCode(): Int {
        var result = teacher?.hashCode() ?: 0
        result = 31 * result + (courses?.hashCode() ?: 0)
        // hasMore adds 1 or 0 rather than Boolean's own hash.
        result = 31 * result + (if (hasMore) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "TeacherCourse(teacher=$teacher, courses=$courses, hasMore=$hasMore)"
    }
}
