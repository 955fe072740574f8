/*
 * Describes a lesson and its parent course as Gson-mapped, Java-serializable fields, with most ids
 * carried both as a number and as a _str string. Any field missing from the JSON keeps its
 * default: 0 for numbers, an empty string for text, and null for the preview and homework paper
 * cards and the subjects list.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * Open so that LiveLesson can extend it with live-room fields.
 */
open class Lesson : Serializable {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

    /**
     * lesson_id 课程ID
     */
    @SerializedName("lesson_id")
    var lessonId = 0L

    /**
     * lesson_id 课程ID String
     */
    @SerializedName("lesson_id_str")
    var lessonIdStr = ""

    /**
     * 课程标题
     */
    @SerializedName("title")
    var title = ""

    /**
     * 老师ID
     */
    @SerializedName("teacher_id")
    var teacherId = 0

    /**
     * 老师ID String
     */
    @SerializedName("teacher_id_str")
    var teacherIdStr = ""

    /**
     * 所属课程ID
     */
    @SerializedName("parent_course_id")
    var parentCourseId = 0L

    /**
     * 所属课程ID String
     */
    @SerializedName("parent_course_id_str")
    var parentCourseIdStr = ""

    /**
     * 所属课程标题
     */
    @SerializedName("parent_course_title")
    var parentCourseTitle = ""

    /**
     * 所属课程版本
     */
    @SerializedName("parent_course_version")
    var parentCourseVersion = 0

    /**
     * 大课内序序号
     */
    @SerializedName("lesson_number")
    var lessonNo = 0

    /**
     * 预习作业卡片
     */
    @SerializedName("preview")
    var preview: LessonStudentPaper? = null

    /**
     * 课后作业卡片
     */
    @SerializedName("homework")
    var homework: LessonStudentPaper? = null

    /**
     * 科目信息
     */
    @SerializedName("subjects")
    var subjects: ArrayList<Subject>? = null

    /**
     * pack_level and version are Ints like teacherId, unlike the Long lesson and course ids, so
     * their JSON values must fit in 32 bits.
     */
    @SerializedName("pack_level")
    var packLevel: Int = 0

    @SerializedName("version")
    var version: Int = 0


}
