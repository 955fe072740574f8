/*
 * VideoCourse holds one video course as decoded from JSON through Gson's SerializedName keys: its
 * ids, version, covers, flags, timing, lessons, teachers, extra data and the user's progress. It
 * is also Java Serializable so it can be written to a stream. equals, hashCode and toString are
 * written out by hand over every constructor property in declaration order. When a property is
 * added, it has to be added to all three methods, or two courses that differ only in that property
 * will compare equal.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Subject
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modellesson.VideoLesson
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property has a default, so Kotlin also emits a no-argument constructor. Any JSON key that
 * is absent keeps its default of 0, false or null. Properties are mutable vars, so an instance
 * that is changed after being put into a hash-based set or map can no longer be found there.
 * Serializing an instance fails unless every non-null nested object (images, video, subjects,
 * lessons, users, extra data, tips, progress) is itself serializable.
 */
data class VideoCourse(
    // 课程主id
    @SerializedName("course_id") var courseId: Long = 0,
    @SerializedName("course_id_str") var courseIdStr: String? = null,
    // 课程版本号
    @SerializedName("version") var version: Long = 0,
    // 课程制作情况
    @SerializedName("pack_level") var packLevel: Int = 0,
    @SerializedName("title") var title: String? = null,
    @SerializedName("cover") var cover: List<Image>? = null,
    // 视频格式封面
    @SerializedName("cover_video") var coverVideo: Video? = null,
    // 封面（方形）
    @SerializedName("square_cover") var squareCover: List<Image>? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("grade_list") var gradeList: List<Int>? = null,
    @SerializedName("subjects") var subjects: List<Subject>? = null,
    // 有效学习结束时间
    @SerializedName("study_end_time") var studyEndTime: Long = 0,
    // 是否支持加入班级群
    @SerializedName("enable_group_chat") var enableGroupChat: Boolean = false,
    // 是否支持单人聊天
    @SerializedName("enable_single_chat") var enableSingleChat: Boolean = false,
    // 课程过期时间
    @SerializedName("study_expire_time") var studyExpireTime: String? = null,
    // 课程状态
    @SerializedName("exec_status") var execStatus: Int = 0,
    // 用户与课程的关系
    @SerializedName("student_course_relation") var studentCourseRelation: Int = 0,
    // 是否开启水印
    @SerializedName("enable_watermark") var enableWatermark: Boolean = false,
    // 是否开启防盗录
    @SerializedName("enable_anti_theater_rip") var enableAntiTheaterRip: Boolean = false,
    // 是否有版权声明
    @SerializedName("enable_copyright_statement") var enableCopyrightStatement: Boolean = false,
    // 是否禁止截屏
    @SerializedName("enable_screen_prohibited") var enableScreenProhibited: Boolean = false,
    // 预设课时数
    @SerializedName("preset_lesson_num") var presetLessonNum: Long = 0,
    // 课时数
    @SerializedName("lesson_num") var lessonNum: Long = 0,
    // 课时列表
    @SerializedName("lessons") var lessons: List<VideoLesson>? = null,
    // 资料示例名称
    @SerializedName("material_example_name") var materialExampleName: String? = null,
    // 最新资料格式
    @SerializedName("material_schema") var materialSchema: String? = null,
    // 最新资料更新时间
    @SerializedName("newest_material_update_time") var newestMaterialUpdateTime: Long = 0,
    // 主讲老师
    @SerializedName("main_teacher") var mainTeacher: User? = null,
    // 老师列表
    @SerializedName("teacher_info_list") var teacherInfoList: List<User>? = null,
    // 机构名
    @SerializedName("org_name") var orgName: String? = null,
    // 课程额外信息
    @SerializedName("extra") var extra: CourseExtra? = null,
    // 任务提示信息
    @SerializedName("task_tips") var taskTips: List<TaskTip>? = null,
    // 课程学习进度
    @SerializedName("learning_progress") var learningProgress: CourseLearningProgress? = null,
    // 是否学习过
    @SerializedName("has_learned") var hasLearned: Boolean = false,
    // 是否买了长期课
    @SerializedName("bought_long_time") var boughtLongTime: Boolean = false,
    // 已加入群组 ID
    @SerializedName("added_group_id") var addedGroupId: Long = 0,
    // 课程标题
    @SerializedName("course_title") var courseTitle: String? = null,
    // 课程方形封面
    @SerializedName("course_square_cover") var courseSquareCover: List<Image>? = null
) : Serializable {

    // The private const in the companion becomes a static field of VideoCourse, which is where
    // Java serialization looks for the version id.
    companion object {
        /**
         * Streams written with one value will not read back into a class that declares another
         * value, so a change here breaks reading any copies already stored.
         */
        private const val serialVersionUID: Long = 1
    }

    // Courses are compared field by field, and the method returns at the first property that
    // differs. Lists are compared element by element, so the equals methods of the nested types
    // decide the result for those properties.
    override fun equals(other: Any?): Boolean {
        // A reference to the same object skips all of the comparisons below.
        if (this === other) return true
        // This check also covers null, since null is not a VideoCourse. After it, Kotlin
        // smart-casts other, so the lines below can read its properties directly.
        if (other !is VideoCourse) return false

        if (courseId != other.courseId) return false
        if (courseIdStr != other.courseIdStr) return false
        if (version != other.version) return false
        if (packLevel != other.packLevel) return false
        if (title != other.title) return false
        // Both null counts as equal. A null list and an empty list do not, so a missing "cover"
        // key and an empty array produce unequal courses.
        if (cover != other.cover) return false
        if (coverVideo != other.coverVideo) return false
        if (squareCover != other.squareCover) return false
        if (description != other.description) return false
        if (gradeList != other.gradeList) return false
        if (subjects != other.subjects) return false
        if (studyEndTime != other.studyEndTime) return false
        if (enableGroupChat != other.enableGroupChat) return false
        if (enableSingleChat != other.enableSingleChat) return false
        if (studyExpireTime != other.studyExpireTime) return false
        if (execStatus != other.execStatus) return false
        if (studentCourseRelation != other.studentCourseRelation) return false
        if (enableWatermark != other.enableWatermark) return false
        if (enableAntiTheaterRip != other.enableAntiTheaterRip) return false
        if (enableCopyrightStatement != other.enableCopyrightStatement) return false
        if (enableScreenProhibited != other.enableScreenProhibited) return false
        if (presetLessonNum != other.presetLessonNum) return false
        if (lessonNum != other.lessonNum) return false
        if (lessons != other.lessons) return false
        if (materialExampleName != other.materialExampleName) return false
        if (materialSchema != other.materialSchema) return false
        if (newestMaterialUpdateTime != other.newestMaterialUpdateTime) return false
        if (mainTeacher != other.mainTeacher) return false
        if (teacherInfoList != other.teacherInfoList) return false
        if (orgName != other.orgName) return false
        if (extra != other.extra) return false
        if (taskTips != other.taskTips) return false
        if (learningProgress != other.learningProgress) return false
        if (hasLearned != other.hasLearned) return false
        if (boughtLongTime != other.boughtLongTime) return false
        if (addedGroupId != other.addedGroupId) return false
        if (courseTitle != other.courseTitle) return false
        if (courseSquareCover != other.courseSquareCover) return false

        // Only reached when all of the properties above matched.
        return true
    }

    // Each property is folded into the running value as 31 times the previous result plus that
    // property's hash, so the order of the lines affects the result. Null properties add 0.
    // Arithmetic overflow wraps around silently in Int. For example, courseId 5 hashes to 5; with
    // courseIdStr null this becomes 31*5+0 = 155; with version 2 it becomes 31*155+2 = 4807.
    override fun hashCode(): Int {
        // A Long hashes to its upper 32 bits XOR its lower 32 bits. For ids below 2^31 this is
        // simply the id.
        var result = courseId.hashCode()
        result = 31 * result + (courseIdStr?.hashCode() ?: 0)
        result = 31 * result + version.hashCode()
        // An Int is its own hash, so packLevel, execStatus and studentCourseRelation are added
        // directly.
        result = 31 * result + packLevel
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (cover?.hashCode() ?: 0)
        result = 31 * result + (coverVideo?.hashCode() ?: 0)
        result = 31 * result + (squareCover?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (gradeList?.hashCode() ?: 0)
        result = 31 * result + (subjects?.hashCode() ?: 0)
        result = 31 * result + studyEndTime.hashCode()
        // Booleans add 1 for true and 0 for false. This keeps the result consistent with equals,
        // which compares the same flags.
        result = 31 * result + (if (enableGroupChat) 1 else 0)
        result = 31 * result + (if (enableSingleChat) 1 else 0)
        result = 31 * result + (studyExpireTime?.hashCode() ?: 0)
        result = 31 * result + execStatus
        result = 31 * result + studentCourseRelation
        result = 31 * result + (if (enableWatermark) 1 else 0)
        result = 31 * result + (if (enableAntiTheaterRip) 1 else 0)
        result = 31 * result + (if (enableCopyrightStatement) 1 else 0)
        result = 31 * result + (if (enableScreenProhibited) 1 else 0)
        result = 31 * result + presetLessonNum.hashCode()
        result = 31 * result + lessonNum.hashCode()
        // List hashes are built from their elements, so this value depends on the hashCode of
        // every lesson in the list.
        result = 31 * result + (lessons?.hashCode() ?: 0)
        result = 31 * result + (materialExampleName?.hashCode() ?: 0)
        result = 31 * result + (materialSchema?.hashCode() ?: 0)
        result = 31 * result + newestMaterialUpdateTime.hashCode()
        result = 31 * result + (mainTeacher?.hashCode() ?: 0)
        result = 31 * result + (teacherInfoList?.hashCode() ?: 0)
        result = 31 * result + (orgName?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + (taskTips?.hashCode() ?: 0)
        result = 31 * result + (learningProgress?.hashCode() ?: 0)
        result = 31 * result + (if (hasLearned) 1 else 0)
        result = 31 * result + (if (boughtLongTime) 1 else 0)
        result = 31 * result + addedGroupId.hashCode()
        result = 31 * result + (courseTitle?.hashCode() ?: 0)
        // This must stay in step with the last comparison in equals, so that equal courses always
        // produce equal hashes.
        result = 31 * result + (courseSquareCover?.hashCode() ?: 0)
        return result
    }

    // The result lists every property as name=value in declaration order. Nested objects and lists
    // are printed through their own toString.
    override fun toString(): String {
        // Strings are inserted without quotes, so a null title and the text "null" print the same
        // way. The full description, teacher list and lesson list all appear in the output, so it
        // can be long.
        return "VideoCourse(" +
            "courseId=$courseId, " +
            "courseIdStr=$courseIdStr, " +
            "version=$version, " +
            "packLevel=$packLevel, " +
            "title=$title, " +
            "cover=$cover, " +
            "coverVideo=$coverVideo, " +
            "squareCover=$squareCover, " +
            "description=$description, " +
            "gradeList=$gradeList, " +
            "subjects=$subjects, " +
            "studyEndTime=$studyEndTime, " +
            "enableGroupChat=$enableGroupChat, " +
            "enableSingleChat=$enableSingleChat, " +
            "studyExpireTime=$studyExpireTime, " +
            "execStatus=$execStatus, " +
            "studentCourseRelation=$studentCourseRelation, " +
            "enableWatermark=$enableWatermark, " +
            "enableAntiTheaterRip=$enableAntiTheaterRip, " +
            "enableCopyrightStatement=$enableCopyrightStatement, " +
            "enableScreenProhibited=$enableScreenProhibited, " +
            "presetLessonNum=$presetLessonNum, " +
            "lessonNum=$lessonNum, " +
            "lessons=$lessons, " +
            "materialExampleName=$materialExampleName, " +
            "materialSchema=$materialSchema, " +
            "newestMaterialUpdateTime=$newestMaterialUpdateTime, " +
            "mainTeacher=$mainTeacher, " +
            "teacherInfoList=$teacherInfoList, " +
            "orgName=$orgName, " +
            "extra=$extra, " +
            "taskTips=$taskTips, " +
            "learningProgress=$learningProgress, " +
            "hasLearned=$hasLearned, " +
            "boughtLongTime=$boughtLongTime, " +
            "addedGroupId=$addedGroupId, " +
            "courseTitle=$courseTitle, " +
            "courseSquareCover=$courseSquareCover)"
    }
}
