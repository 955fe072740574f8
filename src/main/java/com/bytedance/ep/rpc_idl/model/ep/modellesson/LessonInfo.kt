/*
 * Holds one lesson record as Gson reads it from JSON. Each constructor property is bound to a
 * snake_case key through SerializedName, and the nested lesson, paper, report and media types are
 * filled the same way. Every parameter has a default, so Kotlin also generates a no-argument
 * constructor. When Gson builds an object through it, a key missing from the JSON leaves that
 * field at 0, false or null. The class is Serializable, so an instance can also be passed or
 * stored through Java serialization.
 */
package com.bytedance.ep.rpc_idl.model.ep.modellesson

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Subject
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Several identifiers come in pairs, a Long and a String copy, for example lessonId and
 * lessonIdStr. Neither is derived from the other here, so both must be read or set explicitly. The
 * data class generates equals, hashCode and copy over every property, including the lists and
 * nested objects. All fields are var, so changing one after the instance has been used as a hash
 * key changes its hashCode. Java serialization of an instance succeeds only if every non-null
 * nested object it holds is itself serializable.
 */
data class LessonInfo (
    @SerializedName("lesson_id")
    var lessonId: Long = 0,
    @SerializedName("lesson_id_str")
    var lessonIdStr: String? = null,
    @SerializedName("version")
    var version: Int = 0,
    @SerializedName("lesson_type")
    var lessonType: Int = 0,
    @SerializedName("pack_level")
    var packLevel: Int = 0,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("teacher_id")
    var teacherId: Long = 0,
    @SerializedName("teacher_id_str")
    var teacherIdStr: String? = null,
    @SerializedName("course_id")
    var courseId: Long = 0,
    @SerializedName("course_title")
    var courseTitle: String? = null,
    @SerializedName("subjects")
    var subjects: List<Subject>? = null,
    @SerializedName("course_id_str")
    var courseIdStr: String? = null,
    @SerializedName("course_version")
    var courseVersion: Int = 0,
    @SerializedName("lesson_number")
    var lessonNumber: Int = 0,
    @SerializedName("extra")
    var extra: LessonExtra? = null,
    @SerializedName("course_type")
    var courseType: Int = 0,
    @SerializedName("enable_watermark")
    var enableWatermark: Boolean = false,
    @SerializedName("enable_anti_theater_rip")
    var enableAntiTheaterRip: Boolean = false,
    @SerializedName("is_k12")
    var isK12: Boolean = false,
    @SerializedName("enable_copyright_statement")
    var enableCopyrightStatement: Boolean = false,
    @SerializedName("enable_screen_prohibited")
    var enableScreenProhibited: Boolean = false,
    @SerializedName("org_name")
    var orgName: String? = null,
    @SerializedName("unit_id")
    var unitId: Long = 0,
    @SerializedName("unit_lesson_number")
    var unitLessonNumber: Int = 0,
    @SerializedName("main_teacher")
    var mainTeacher: User? = null,
    @SerializedName("num_siblings")
    var numSiblings: Long = 0,
    @SerializedName("lesson_status")
    var lessonStatus: Int = 0,
    @SerializedName("room_status")
    var roomStatus: Int = 0,
    @SerializedName("start_time")
    var startTime: Long = 0,
    @SerializedName("end_time")
    var endTime: Long = 0,
    @SerializedName("real_start_time")
    var realStartTime: Long = 0,
    @SerializedName("real_end_time")
    var realEndTime: Long = 0,
    @SerializedName("relate_room_id")
    var relateRoomId: Long = 0,
    @SerializedName("classroom_course_id")
    var classroomCourseId: Long = 0,
    @SerializedName("related_room_id_str")
    var relatedRoomIdStr: String? = null,
    @SerializedName("classroom_course_id_str")
    var classroomCourseIdStr: String? = null,
    @SerializedName("live_auth_type")
    var liveAuthType: Int = 0,
    @SerializedName("room_scale")
    var roomScale: Int = 0,
    @SerializedName("room_schema")
    var roomSchema: String? = null,
    @SerializedName("preview")
    var preview: LessonStudentPaper? = null,
    @SerializedName("homework")
    var homework: LessonStudentPaper? = null,
    @SerializedName("study_report")
    var studyReport: StudyReportInfo? = null,
    @SerializedName("cover")
    var cover: List<Image>? = null,
    @SerializedName("student_paper_list")
    var studentPaperList: List<LessonStudentPaper>? = null,
    @SerializedName("cover_blur")
    var coverBlur: List<Image>? = null,
    @SerializedName("video")
    var video: Video? = null,
    @SerializedName("trial_type")
    var trialType: Int = 0,
    @SerializedName("history")
    var history: VideoLessonHistory? = null,
    @SerializedName("play_auth_type")
    var playAuthType: Int = 0,
    @SerializedName("labels")
    var labels: List<String>? = null,
    @SerializedName("class_title")
    var classTitle: String? = null,
    @SerializedName("danmaku_count")
    var danmakuCount: Long = 0,
    @SerializedName("video_group_id")
    var videoGroupId: Long = 0,
    @SerializedName("video_group_id_str")
    var videoGroupIdStr: String? = null,
    @SerializedName("has_video_slice")
    var hasVideoSlice: Boolean = false
): Serializable {

    companion object {
        /**
         * JvmField exposes this as a plain static field of LessonInfo with no accessors. It is
         * null until something assigns it. As a static, it is not part of the data class equals or
         * copy, and Java serialization does not write it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * A private const in the companion compiles to a private static final field on LessonInfo.
         * That is where Java serialization looks for the version ID. With the value fixed at 1L,
         * the stream version stays the same when fields change. This lets older and newer forms of
         * the class read each other's streams, with unknown fields skipped and absent ones left at
         * their JVM defaults.
         */
        private const val serialVersionUID: Long = 1L
    }

}
