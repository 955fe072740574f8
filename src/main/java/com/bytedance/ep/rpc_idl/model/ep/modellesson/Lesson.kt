/*
 * Holds one lesson record that Gson reads from JSON, with each field mapped to a snake_case key
 * through SerializedName and exposed as a public mutable JVM field, and makes the record
 * Java-serializable. The overridden equals, hashCode and toString each first hand the call to
 * PatchProxy, passing the shared changeQuickRedirect and their own numeric id. Only when the
 * returned result reports isSupported as false does the ordinary field-by-field logic run. These
 * overrides replace the ones a data class would generate, so any field added to the constructor
 * must also be added to all three methods by hand.
 */
package com.bytedance.ep.rpc_idl.model.ep.modellesson

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Subject
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default of 0, false or null, so the class has a no-argument constructor
 * and keys missing from the JSON keep those defaults. Several ids appear twice, once as a Long and
 * once as a String under a separate key, and nothing in this class keeps the two forms in step.
 */
data class Lesson(
    @SerializedName("lesson_id")
    @JvmField
    var lessonId: Long = 0L,
    @SerializedName("lesson_id_str")
    @JvmField
    var lessonIdStr: String? = null,
    @SerializedName("version")
    @JvmField
    var version: Int = 0,
    @SerializedName("pack_level")
    @JvmField
    var packLevel: Int = 0,
    @SerializedName("title")
    @JvmField
    var title: String? = null,
    @SerializedName("lesson_status")
    @JvmField
    var lessonStatus: Int = 0,
    @SerializedName("room_status")
    @JvmField
    var roomStatus: Int = 0,
    @SerializedName("start_time")
    @JvmField
    var startTime: Long = 0L,
    @SerializedName("end_time")
    @JvmField
    var endTime: Long = 0L,
    @SerializedName("real_start_time")
    @JvmField
    var realStartTime: Long = 0L,
    @SerializedName("real_end_time")
    @JvmField
    var realEndTime: Long = 0L,
    @SerializedName("relate_room_id")
    @JvmField
    var relateRoomId: Long = 0L,
    @SerializedName("classroom_course_id")
    @JvmField
    var classroomCourseId: Long = 0L,
    @SerializedName("related_room_id_str")
    @JvmField
    var relatedRoomIdStr: String? = null,
    @SerializedName("classroom_course_id_str")
    @JvmField
    var classroomCourseIdStr: String? = null,
    @SerializedName("live_auth_type")
    @JvmField
    var liveAuthType: Int = 0,
    @SerializedName("enable_watermark")
    /** 是否启用水印  */
    @JvmField
    var enableWatermark: Boolean = false,
    @SerializedName("enable_anti_theater_rip")
    /** 是否启用防录屏  */
    @JvmField
    var enableAntiTheaterRip: Boolean = false,
    @SerializedName("is_k12")
    /** 是否是k12课程  */
    @JvmField
    var isK12: Boolean = false,
    @SerializedName("enable_copyright_statement")
    /** 是否显示版权声明  */
    @JvmField
    var enableCopyrightStatement: Boolean = false,
    @SerializedName("enable_screen_prohibited")
    /** 是否禁止截屏  */
    @JvmField
    var enableScreenProhibited: Boolean = false,
    @SerializedName("org_name")
    @JvmField
    var orgName: String? = null,
    @SerializedName("teacher_id")
    @JvmField
    var teacherId: Long = 0L,
    @SerializedName("teacher_id_str")
    @JvmField
    var teacherIdStr: String? = null,
    @SerializedName("parent_course_id")
    @JvmField
    var parentCourseId: Long = 0L,
    @SerializedName("course_title")
    @JvmField
    var courseTitle: String? = null,
    @SerializedName("subjects")
    @JvmField
    var subjects: List<Subject>? = null,
    @SerializedName("room_scale")
    @JvmField
    var roomScale: Int = 0,
    @SerializedName("room_schema")
    @JvmField
    var roomSchema: String? = null,
    @SerializedName("parent_course_id_str")
    @JvmField
    var parentCourseIdStr: String? = null,
    @SerializedName("parent_course_version")
    @JvmField
    var parentCourseVersion: Int = 0,
    @SerializedName("extra")
    @JvmField
    var extra: LessonExtra? = null,
    @SerializedName("lesson_number")
    @JvmField
    var lessonNumber: Int = 0,
    @SerializedName("preview")
    /** 预习试卷信息 */
    @JvmField
    var preview: LessonStudentPaper? = null,
    @SerializedName("homework")
    /** 课后作业试卷 */
    @JvmField
    var homework: LessonStudentPaper? = null,
    @SerializedName("study_report")
    /** 学情报告 */
    @JvmField
    var studyReport: StudyReportInfo? = null,
    @SerializedName("course_type")
    /** 课程类型 */
    @JvmField
    var courseType: Int = 0,
    @SerializedName("class_title")
    //所属班级名称
    @JvmField
    var classTitle: String? = null
) : Serializable {
    // Holds state that is shared by every Lesson instance.
    companion object {
        /**
         * Every call to equals, hashCode or toString reads this field and passes it to PatchProxy.
         * It is public and mutable, so whatever assigns it changes how those three methods behave
         * for all instances at once.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Java serialization compares this value when reading a stored Lesson back in, so changing
         * it makes previously serialized Lessons fail to load.
         */
        @JvmStatic
        private val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        // The final argument identifies this method to the proxy; hashCode and toString pass their
        // own ids. The other argument is wrapped in an array because the proxy takes the method's
        // parameters as an array.
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28265)
        if (result.isSupported) {
            // The cast must match the method's return type: a result that is not a Boolean throws
            // ClassCastException here instead of falling through.
            return result.result as Boolean
        }
        // This is an identity shortcut. The type check on the next line also returns false for
        // null, since null is not a Lesson.
        if (this === other) return true
        if (other !is Lesson) return false

        // The method returns false at the first differing field, so the order of checks only
        // affects speed. Primitives compare by value, while Strings and nested objects use their
        // own equals, and two nulls count as equal. Every constructor field is checked here and in
        // hashCode, so equal Lessons always hash alike.
        if (lessonId != other.lessonId) return false
        if (lessonIdStr != other.lessonIdStr) return false
        if (version != other.version) return false
        if (packLevel != other.packLevel) return false
        if (title != other.title) return false
        if (lessonStatus != other.lessonStatus) return false
        if (roomStatus != other.roomStatus) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (realStartTime != other.realStartTime) return false
        if (realEndTime != other.realEndTime) return false
        if (relateRoomId != other.relateRoomId) return false
        if (classroomCourseId != other.classroomCourseId) return false
        if (relatedRoomIdStr != other.relatedRoomIdStr) return false
        if (classroomCourseIdStr != other.classroomCourseIdStr) return false
        if (liveAuthType != other.liveAuthType) return false
        if (enableWatermark != other.enableWatermark) return false
        if (enableAntiTheaterRip != other.enableAntiTheaterRip) return false
        if (isK12 != other.isK12) return false
        if (enableCopyrightStatement != other.enableCopyrightStatement) return false
        if (enableScreenProhibited != other.enableScreenProhibited) return false
        if (orgName != other.orgName) return false
        if (teacherId != other.teacherId) return false
        if (teacherIdStr != other.teacherIdStr) return false
        if (parentCourseId != other.parentCourseId) return false
        if (courseTitle != other.courseTitle) return false
        // List equality requires the same elements in the same order, so two lessons whose
        // subjects differ only in order are not equal.
        if (subjects != other.subjects) return false
        if (roomScale != other.roomScale) return false
        if (roomSchema != other.roomSchema) return false
        if (parentCourseIdStr != other.parentCourseIdStr) return false
        if (parentCourseVersion != other.parentCourseVersion) return false
        if (extra != other.extra) return false
        if (lessonNumber != other.lessonNumber) return false
        if (preview != other.preview) return false
        if (homework != other.homework) return false
        if (studyReport != other.studyReport) return false
        if (courseType != other.courseType) return false
        if (classTitle != other.classTitle) return false

        return true
    }

    override fun hashCode(): Int {
        // The argument array is empty because hashCode takes no parameters, and 28264 is this
        // method's id for the proxy.
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28264)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // This folds the fields with the multiplier 31, in the same order as the constructor. For
        // example, with lessonId 5 and everything else at its default, the result starts at 5,
        // becomes 155 after the null lessonIdStr and 4805 after version 0. Int overflow on larger
        // values wraps around, which does no harm to a hash.
        var result = lessonId.hashCode()
        result = 31 * result + (lessonIdStr?.hashCode() ?: 0)
        result = 31 * result + version
        result = 31 * result + packLevel
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + lessonStatus
        result = 31 * result + roomStatus
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + realStartTime.hashCode()
        result = 31 * result + realEndTime.hashCode()
        result = 31 * result + relateRoomId.hashCode()
        result = 31 * result + classroomCourseId.hashCode()
        result = 31 * result + (relatedRoomIdStr?.hashCode() ?: 0)
        result = 31 * result + (classroomCourseIdStr?.hashCode() ?: 0)
        result = 31 * result + liveAuthType
        // Booleans add 1 or 0 and null references add 0, so a Lesson with every field at its
        // default hashes to 0.
        result = 31 * result + (if (enableWatermark) 1 else 0)
        result = 31 * result + (if (enableAntiTheaterRip) 1 else 0)
        result = 31 * result + (if (isK12) 1 else 0)
        result = 31 * result + (if (enableCopyrightStatement) 1 else 0)
        result = 31 * result + (if (enableScreenProhibited) 1 else 0)
        result = 31 * result + (orgName?.hashCode() ?: 0)
        result = 31 * result + teacherId.hashCode()
        result = 31 * result + (teacherIdStr?.hashCode() ?: 0)
        result = 31 * result + parentCourseId.hashCode()
        result = 31 * result + (courseTitle?.hashCode() ?: 0)
        // The list hash depends on both its elements and their order, which matches the List
        // equality used in equals.
        result = 31 * result + (subjects?.hashCode() ?: 0)
        result = 31 * result + roomScale
        result = 31 * result + (roomSchema?.hashCode() ?: 0)
        result = 31 * result + (parentCourseIdStr?.hashCode() ?: 0)
        result = 31 * result + parentCourseVersion
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + lessonNumber
        result = 31 * result + (preview?.hashCode() ?: 0)
        result = 31 * result + (homework?.hashCode() ?: 0)
        result = 31 * result + (studyReport?.hashCode() ?: 0)
        result = 31 * result + courseType
        result = 31 * result + (classTitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // 28268 is this method's id for the proxy, and the cast below must yield a String.
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28268)
        if (result.isSupported) {
            return result.result as String
        }
        // Every field is printed, and the nested subjects, extra, preview, homework and
        // studyReport values are printed through their own toString, so a fully populated Lesson
        // produces a long string.
        return "Lesson(lessonId=$lessonId, lessonIdStr=$lessonIdStr, version=$version, packLevel=$packLevel, title=$title, lessonStatus=$lessonStatus, roomStatus=$roomStatus, startTime=$startTime, endTime=$endTime, realStartTime=$realStartTime, realEndTime=$realEndTime, relateRoomId=$relateRoomId, classroomCourseId=$classroomCourseId, relatedRoomIdStr=$relatedRoomIdStr, classroomCourseIdStr=$classroomCourseIdStr, liveAuthType=$liveAuthType, enableWatermark=$enableWatermark, enableAntiTheaterRip=$enableAntiTheaterRip, isK12=$isK12, enableCopyrightStatement=$enableCopyrightStatement, enableScreenProhibited=$enableScreenProhibited, orgName=$orgName, teacherId=$teacherId, teacherIdStr=$teacherIdStr, parentCourseId=$parentCourseId, courseTitle=$courseTitle, subjects=$subjects, roomScale=$roomScale, roomSchema=$roomSchema, parentCourseIdStr=$parentCourseIdStr, parentCourseVersion=$parentCourseVersion, extra=$extra, lessonNumber=$lessonNumber, preview=$preview, homework=$homework, studyReport=$studyReport, courseType=$courseType, classTitle=$classTitle)"
    }
}
