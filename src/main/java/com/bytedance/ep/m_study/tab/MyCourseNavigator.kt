/*
 * Decides whether a lesson is within its live window, formats course dates with or without the
 * year, and opens the course detail page. openMyCourseDetail turns a CourseInfo, or else a
 * LessonInfo, into one set of route parameters. It adds lesson anchoring for video lessons. It
 * then uses the native route for video courses when a remote setting allows it, and the schema
 * route otherwise. The four date formatters are shared fields of this object.
 */
package com.bytedance.ep.m_study.tab

import android.content.Context
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.rpc_idl.assist.isVideoCourse
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.router.SmartRouter
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 我的课程跳转、课时进行状态判断与时间格式化工具
 */
object MyCourseNavigator {

    /**
     * Lesson times are in seconds and serverNow is in millis. The range starts 10 minutes early
     * and includes both ends. For example, startTime 1000 gives startAt 1,000,000, so the lesson
     * counts as active from 400,000 ms through endAt.
     */
    fun isLessonActive(lessonInfo: LessonInfo, serverNow: Long): Boolean {
        // 10 minutes in millis
        val PRELOAD_MILLIS = 600_000L
        val startAt = lessonInfo.startTime * 1000L
        val endAt = lessonInfo.endTime * 1000L
        return serverNow in (startAt - PRELOAD_MILLIS)..endAt
    }

    /**
     * Defaults to true when there is no settings instance or when the lookup returns null.
     */
    private fun isVideoNativeEnabled(): Boolean {
        return SettingsFacade.getInstance()
            ?.getSettingOrDefault("video_native_enable", true, "main_settings")
            ?: true
    }

    private val YEAR_FORMAT1 = SimpleDateFormat("yyyy年M月d日")
    private val YEAR_FORMAT2 = SimpleDateFormat("M月d日")
    private val YEAR_FORMAT3 = SimpleDateFormat("yyyy年M月d日 HH:mm")
    private val YEAR_FORMAT4 = SimpleDateFormat("M月d日 HH:mm")

    fun formatDateTime(date: Long, withYear: Boolean = true): String {
        return if (withYear) YEAR_FORMAT3.format(Date(date)) else YEAR_FORMAT4.format(Date(date))
    }

    fun formatDate(date: Long, withYear: Boolean = true): String {
        return if (withYear) YEAR_FORMAT1.format(Date(date)) else YEAR_FORMAT2.format(Date(date))
    }

    /**
     * Reuses one Calendar in the default time zone, so the result follows the device's zone.
     */
    fun isSameYear(time1: Long, time2: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time1
        val year1 = calendar.get(Calendar.YEAR)
        calendar.timeInMillis = time2
        val year2 = calendar.get(Calendar.YEAR)
        return year1 == year2
    }

    /**
     * 打开我的课程详情页。
     * 优先基于 CourseInfo，其次基于 LessonInfo 组装跳转参数。
     */
    fun openMyCourseDetail(
        context: Context,
        courseInfo: CourseInfo? = null,
        lessonInfo: LessonInfo? = null,
        extraBooleans: Map<String, Boolean>? = null,
        extras: Map<String, Any>? = null,
        fromHomepage: Boolean = false,
    ) {
        if (courseInfo == null && lessonInfo == null) return
        // Destructuring an Array<Any> loses the element types, which is why the values are cast
        // back to String and Boolean below. When both sources are given, courseInfo supplies every
        // field.
        val (teacherId, courseName, courseId, courseType, isVideoCourse) = when {
            courseInfo != null -> {
                arrayOf<Any>(
                    (courseInfo.mainTeacher?.uid ?: 0L),
                    (courseInfo.title ?: ""),
                    (courseInfo.courseIdStr ?: ""),
                    courseInfo.courseType.toString(),
                    courseInfo.isVideoCourse(),
                )
            }
            lessonInfo != null -> {
                arrayOf<Any>(
                    (lessonInfo.teacherId),
                    (lessonInfo.courseTitle ?: ""),
                    (lessonInfo.courseId.toString()),
                    (lessonInfo.courseType.toString()),
                    com.bytedance.ep.rpc_idl.assist.LessonInfoUtils.isVideoCourse(lessonInfo),
                )
            }
            else -> arrayOf<Any>(0L, "", "", "", false)
        }
        // extras are put in last, so caller keys such as enter_from or teacher_id override these
        // defaults.
        val extraMap = hashMapOf<String, Any>(
            "teacher_id" to teacherId,
            "course_name" to courseName as String,
            "enter_from" to "study_page_my_course"
        ).apply {
            extras?.let { putAll(it) }
        }
        val params = hashMapOf<String, Any>(
            "course_id" to courseId as String,
            "teacher_id" to teacherId,
            "jump_from_my_course" to true,
            "course_type" to courseType as String,
            "_anchor_type" to 1,
            "loggerExtraKey" to extraMap
        )
        // Only lesson-based video jumps anchor on a lesson. full_screen_only is 0 when opened from
        // the homepage and 1 otherwise.
        if (lessonInfo != null && isVideoCourse as Boolean) {
            params["from_homepage"] = true
            params["full_screen_only"] = if (fromHomepage) 0 else 1
            params["anchor_lesson_id"] = lessonInfo.lessonIdStr ?: ""
            params["is_wide_video"] = com.bytedance.ep.rpc_idl.assist.LessonInfoUtils.isLandscape(lessonInfo)
        }
        // Each param value is cast to Serializable for the native route. extraBooleans are applied
        // only on this route and are not passed to the schema route.
        if (isVideoNativeEnabled() && isVideoCourse as Boolean) {
            val routerBuilder = SmartRouter.buildRoute(context, "//detail/my_course_detail")
            params.forEach { (key, value) -> routerBuilder.withSerializable(key, value as Serializable) }
            extraBooleans
                ?.takeIf { it.isNotEmpty() }
                ?.forEach { (key, value) -> routerBuilder.withBoolean(key, value) }
            routerBuilder.open()
        } else {
            RouterUtils.openSchema(context, "detail/my_course_detail", params)
        }
    }
}
