/*
 * Holds the small course record nested in Rating: a numeric id, its string form and a title.
 * equals and hashCode both cover all three fields, so two copies with the same data are equal and
 * hash alike. serialVersionUID fixes the Java serialization version at 1.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelrating

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TinyCourse(
    @SerializedName("course_id")
    @JvmField var courseId: Long = 0L,

    @SerializedName("course_id_str")
    @JvmField var courseIdStr: String? = null,

    @SerializedName("title")
    @JvmField var title: String? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TinyCourse) return false
        if (courseId != other.courseId) return false
        if (courseIdStr != other.courseIdStr) return false
        if (title != other.title) return false

        return true
    }

    /**
     * With courseId 5 and both strings null, the fold gives 5, then 31*5+0=155, then
     * 31*155+0=4805.
     */
    override fun hashCode(): Int {
        var result = courseId.hashCode()
        result = 31 * result + (courseIdStr?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TinyCourse(courseId=$courseId, courseIdStr=$courseIdStr, title=$title)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
    }

}
