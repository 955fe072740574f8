/*
 * Holds one live course as the server sends it, with lessons, teachers, covers, progress and flags
 * nested inside. Gson fills the fields from JSON by matching each snake_case key to the property
 * named in its SerializedName annotation. Every property is a public mutable field, so callers
 * read and edit it directly. Java serialization lets the whole object, with its nested objects, be
 * passed as one value.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Subject
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modellesson.Lesson
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also builds a no-argument constructor; Gson then uses
 * it, and any key missing from the JSON keeps its default. So an absent list reads as null, while
 * an absent number or flag reads as 0 or false, which looks the same as a sent zero. Pairs such as
 * title and courseTitle, or squareCover and courseSquareCover, come from different keys and are
 * filled separately. Equality and hashCode cover all these fields, lists included, so changing a
 * list changes the hash. Serializing an instance also writes the nested objects, so it works only
 * if their types are serializable too.
 */
data class LiveCourse(
        @JvmField
        @SerializedName("course_id")
        var courseId:Long = 0L,
        @JvmField
        @SerializedName("course_id_str")
        var courseIdStr:String? = null,
        @JvmField
        @SerializedName("version")
        var version:Long = 0L,
        @JvmField
        @SerializedName("pack_level")
        var packLevel:Int = 0,
        @JvmField
        @SerializedName("title")
        var title:String? = null,
        @JvmField
        @SerializedName("cover")
        var cover:List<Image>? = null,
        @JvmField
        @SerializedName("cover_video")
        var coverVideo:Video? = null,
        @JvmField
        @SerializedName("square_cover")
        var squareCover:List<Image>? = null,
        @JvmField
        @SerializedName("description")
        var description:String? = null,
        @JvmField
        @SerializedName("scale")
        var scale:Int = 0,
        @JvmField
        @SerializedName("subjects")
        var subjects:List<Subject>? = null,
        @JvmField
        @SerializedName("grade_list")
        var gradeList:List<Int>? = null,
        @JvmField
        @SerializedName("start_time")
        var startTime:Long = 0L,
        @JvmField
        @SerializedName("end_time")
        var endTime:Long = 0L,
        @JvmField
        @SerializedName("replay_type")
        var replayType:Int = 0,
        @JvmField
        @SerializedName("enable_group_chat")
        var enableGroupChat:Boolean = false,
        @JvmField
        @SerializedName("enable_single_chat")
        var enableSingleChat:Boolean = false,
        @JvmField
        @SerializedName("exec_status")
        var execStatus:Int = 0,
        @JvmField
        @SerializedName("student_course_relation")
        var studentCourseRelation:Int = 0,
        @JvmField
        @SerializedName("enable_watermark")
        var enableWatermark:Boolean = false,
        @JvmField
        @SerializedName("enable_anti_theater_rip")
        var enableAntiTheaterRip:Boolean = false,
        @JvmField
        @SerializedName("enable_copyright_statement")
        var enableCopyrightStatement:Boolean = false,
        @JvmField
        @SerializedName("enable_screen_prohibited")
        var enableScreenProhibited:Boolean = false,
        @JvmField
        @SerializedName("lesson_num")
        var lessonNum:Long = 0L,
        @JvmField
        @SerializedName("lessons")
        var lessons:List<Lesson>? = null,
        @JvmField
        @SerializedName("relate_room_schema")
        var relateRoomSchema:String? = null,
        @JvmField
        @SerializedName("material_example_name")
        var materialExampleName:String? = null,
        @JvmField
        @SerializedName("material_schema")
        var materialSchema:String? = null,
        @JvmField
        @SerializedName("newest_material_update_time")
        var newestMaterialUpdateTime:Long = 0L,
        @JvmField
        @SerializedName("main_teacher")
        var mainTeacher:User? = null,
        @JvmField
        @SerializedName("teacher_info_list")
        var teacherInfoList:List<User>? = null,
        @JvmField
        @SerializedName("org_name")
        var orgName:String? = null,
        @JvmField
        @SerializedName("extra")
        var extra:CourseExtra? = null,
        @JvmField
        @SerializedName("task_tips")
        var taskTips:List<TaskTip>? = null,
        @JvmField
        @SerializedName("learning_progress")
        var learningProgress:CourseLearningProgress? = null,
        @JvmField
        @SerializedName("has_learned")
        var hasLearned:Boolean = false,
        @JvmField
        @SerializedName("bought_long_time")
        var boughtLongTime:Boolean = false,
        @JvmField
        @SerializedName("added_group_id")
        var addedGroupId:Long = 0L,
        @JvmField
        @SerializedName("preset_lesson_num")
        var presetLessonNum:Long = 0L,
        @JvmField
        @SerializedName("course_title")
        var courseTitle:String? = null,
        @JvmField
        @SerializedName("course_square_cover")
        var courseSquareCover:List<Image>? = null
):Serializable{
    // Members here are static, so they belong to the class, not to any one instance. They are left
    // out of JSON, Java serialization and equality.
    companion object{
        /**
         * JvmField makes this a plain public static field that every instance shares. It starts as
         * null.
         */
        @JvmField
        var changeQuickRedirect:ChangeQuickRedirect? = null

        /**
         * A private const in the companion becomes a static final field on LiveCourse itself,
         * which is where Java serialization looks for it. If the value changes, data saved with
         * the old value fails to load with InvalidClassException.
         */
        private const val serialVersionUID = 1L
    }
}
