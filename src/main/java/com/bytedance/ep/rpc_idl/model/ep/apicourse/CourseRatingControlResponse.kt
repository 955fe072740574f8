/*
 * Holds one course's rating-control values as a serializable object that Gson reads and writes,
 * with each property bound to a snake_case JSON key and exposed as a public field through
 * @JvmField. equals, hashCode and toString first call PatchProxy.proxy and return its result
 * whenever isSupported is set; otherwise they run their own field-by-field bodies. These overrides
 * replace the ones a data class would generate, so any new constructor property must be added to
 * all three by hand, in the same order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Subject
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Numeric properties default to 0, and the title and subject list default to null, so an instance
 * built with no arguments holds only zeros and nulls.
 */
data class CourseRatingControlResponse(
    // 课程学习时长
    @JvmField
    @field:SerializedName("course_take_time")
    var courseTakeTime: Long = 0,
    // 课程评分
    @JvmField
    @field:SerializedName("course_rating_num")
    var courseRatingNum: Long = 0,
    // 课程标题
    @JvmField
    @field:SerializedName("course_title")
    var courseTitle: String? = null,
    // 课程标签
    @JvmField
    @field:SerializedName("subject_list")
    var subjectList: MutableList<Subject>? = null,
    // 老师id
    @JvmField
    @field:SerializedName("teacher_id")
    var teacherId: Long = 0,
    // 课程id
    @JvmField
    @field:SerializedName("course_id")
    var courseId: Long = 0,
    // 课程版本
    @JvmField
    @field:SerializedName("course_version")
    var courseVersion: Long = 0
) : Serializable {
        companion object {
            /**
             * One value is shared by every instance and passed to each PatchProxy.proxy call;
             * nothing in this file assigns it.
             */
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            /**
             * Java serialization checks this fixed ID when reading a stream, so it must stay the
             * same for saved objects to load.
             */
            private const val serialVersionUID: Long = 1L
            
        }
        

    override fun equals(other: Any?): Boolean {
        // The last argument is different in each override, so each method makes its own call; a
        // supported result is cast straight to the return type.
        val proxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25319)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is CourseRatingControlResponse) return false
        if (courseTakeTime != other.courseTakeTime) return false
        if (courseRatingNum != other.courseRatingNum) return false
        if (courseTitle != other.courseTitle) return false
        // Subject lists are compared with their own equals, so a null list equals only another
        // null list.
        if (subjectList != other.subjectList) return false
        if (teacherId != other.teacherId) return false
        if (courseId != other.courseId) return false
        if (courseVersion != other.courseVersion) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25318)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // This uses the usual multiply-by-31 fold over the same seven properties equals checks.
        // With every field at 0 or null, each step gives 31 * 0 + 0, so the hash is 0.
        var result = courseTakeTime.hashCode()
        result = 31 * result + courseRatingNum.hashCode()
        result = 31 * result + (courseTitle?.hashCode() ?: 0)
        result = 31 * result + (subjectList?.hashCode() ?: 0)
        result = 31 * result + teacherId.hashCode()
        result = 31 * result + courseId.hashCode()
        result = 31 * result + courseVersion.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25320)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "CourseRatingControlResponse(courseTakeTime=$courseTakeTime, courseRatingNum=$courseRatingNum, courseTitle=$courseTitle, subjectList=$subjectList, teacherId=$teacherId, courseId=$courseId, courseVersion=$courseVersion)"
    }
    
}
