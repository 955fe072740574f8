/*
 * Extension checks on CourseDetailInfoResponse that walk course then courseInfo with safe calls,
 * so a missing level gives false for isVideoCourse and true for hasMissingLessons.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType

/**
 * 是否视频课程
 */
fun CourseDetailInfoResponse.isVideoCourse() = course?.courseInfo?.courseType == CourseType.VideoCourse.value

/**
 * 预设课时数是否多于当前课时数，无课程信息时返回 true
 */
fun CourseDetailInfoResponse.hasMissingLessons(): Boolean {
    val info = this.course?.courseInfo ?: return true
    return info.presetLessonNum > info.lessonNum
}
