/*
 * Gson data class for the course rating settings returned by IClassroomApi.ratingControl; Subject
 * is also Serializable, so the whole object, list included, can be serialized.
 */
package com.bytedance.ep.m_classroom.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CourseRatingControl : Serializable {
    @SerializedName("course_title")
    var courseTitle: String? = null

    @SerializedName("subject_list")
    var subjectList: List<Subject>? = null

    /**
     * Numeric fields default to 0 but stay nullable, so an explicit JSON null still overwrites the
     * default.
     */
    @SerializedName("course_take_time")
    var takeTime: Long? = 0

    @SerializedName("course_rating_num")
    var ratingNum: Long? = 0

    @SerializedName("teacher_id")
    var teacherId: Long? = 0

    @SerializedName("course_id")
    var courseId: Long? = 0

    @SerializedName("course_version")
    var courseVersion: Long? = 0

    class Subject : Serializable {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("subject_type")
        var subjectType: Int = 0
    }
}
