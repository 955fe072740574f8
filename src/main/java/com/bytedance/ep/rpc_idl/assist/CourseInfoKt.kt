/*
 * Extension helpers on CourseInfo that map courseType codes to checks and names, take the larger
 * lesson count, and compare selected fields, delegating learning progress to
 * isSameLearningProgress.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import kotlin.math.max

fun CourseInfo.hasFirstTrialLesson(): Boolean {
    return this.firstTrialLesson != null
}

/**
 * 是否视频课程
 */
fun CourseInfo.isVideoCourse() = this.courseType == CourseType.VideoCourse.value

fun CourseInfo.getMaxLessonNum(): Int {
    // Example: presetLessonNum 12 and lessonNum 8 give 12, and the maximum is narrowed with toInt.
    return max(this.presetLessonNum, this.lessonNum).toInt()
}

fun CourseInfo.getCourseTypeName(): String {
    // Any type code not listed below maps to an empty string.
    return when (this.courseType) {
        CourseType.LiveCourse.value -> "live"
        CourseType.VideoCourse.value -> "video"
        CourseType.CombinationCourse.value -> "combo"
        CourseType.AudioCourse.value -> "audio"
        else -> ""
    }
}

fun CourseInfo.isSameCourseInfo(other: Any?): Boolean {
    if (this === other) return true
    // A null other or one of a different runtime class returns false here, before the cast below.
    if (this::class.java != other?.javaClass) return false

    other as CourseInfo

    if (this.courseId != other.courseId) return false
    if (this.courseIdStr != other.courseIdStr) return false
    if (this.lessonNum != other.lessonNum) return false
    // With the next line, progress matches only when both sides are null or isSameLearningProgress
    // agrees; when this side is null the safe call yields null, which is not false, so it passes.
    if (this.learningProgress == null && other.learningProgress != null) return false
    if (this.learningProgress?.isSameLearningProgress(other.learningProgress) == false) return false
    if (this.hasLearned != other.hasLearned) return false
    if (this.boughtLongTime != other.boughtLongTime) return false

    return true
}
