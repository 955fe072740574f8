/*
 * Holds one related record decoded by Gson, whose JSON keys such as related_id map onto the
 * fields, with optional lesson, lesson info and course info objects attached. equals, hashCode and
 * toString are written out by hand and share one pattern. Each first calls PatchProxy.proxy with
 * changeQuickRedirect and its own id number, and returns the cast proxy result when isSupported is
 * true. Otherwise it compares, hashes or prints all seven fields in declaration order, so equal
 * objects always hash alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelpaper

import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.Lesson
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every constructor parameter has a default of 0 or null, so a Relation can be built with no
 * arguments and any field left unset keeps that default.
 */
data class Relation(
    @JvmField
    @SerializedName("related_id")
    var relatedId: Long = 0L,
    @JvmField
    @SerializedName("related_id_str")
    var relatedIdStr: String? = null,
    @JvmField
    @SerializedName("related_type")
    var relatedType: Int = 0,
    @JvmField
    @SerializedName("relation_type")
    var relationType: Int = 0,
    @JvmField
    @SerializedName("lesson")
    var lesson: Lesson? = null,
    @JvmField
    @SerializedName("lesson_info")
    var lessonInfo: LessonInfo? = null,
    @JvmField
    @SerializedName("course_info")
    var courseInfo: CourseInfo? = null
): Serializable
{
    // Exposed as a static field through @JvmField, so one value is shared by every Relation and
    // passed into each PatchProxy call below.
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Java deserialization rejects a stream whose stored serialVersionUID differs from this
         * value.
         */
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28327)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // The identity check short-cuts the same instance, and the type check returns false for
        // null or any other class.
        if (this === other) return true
        if (other !is Relation) return false


        if (relatedId != other.relatedId) return false
        if (relatedIdStr != other.relatedIdStr) return false
        if (relatedType != other.relatedType) return false
        if (relationType != other.relationType) return false
        // The nested objects are compared with their own equals, so this result depends on Lesson,
        // LessonInfo and CourseInfo.
        if (lesson != other.lesson) return false
        if (lessonInfo != other.lessonInfo) return false
        if (courseInfo != other.courseInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28326)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Each step multiplies by 31 and adds the next field, with null as 0; relatedId 5 with the
        // rest 0 or null gives 5 times 31^6, which is 4437518405 and wraps in Int to 142551109.
        var result = relatedId.hashCode()
        result = 31 * result + (relatedIdStr?.hashCode() ?: 0)
        result = 31 * result + (relatedType)
        result = 31 * result + (relationType)
        result = 31 * result + (lesson?.hashCode() ?: 0)
        result = 31 * result + (lessonInfo?.hashCode() ?: 0)
        result = 31 * result + (courseInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28329)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // Nested objects and the string id print through their own toString, with null shown as
        // "null".
        return "Relation(relatedId=$relatedId, relatedIdStr=$relatedIdStr, relatedType=$relatedType, relationType=$relationType, lesson=$lesson, lessonInfo=$lessonInfo, courseInfo=$courseInfo)"
    }

}
