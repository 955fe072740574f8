/*
 * Immutable snapshot of a course's detail response, goods flag and version, all defaulting to
 * null, false or zero; update builds a changed copy.
 */
package com.bytedance.ep.m_video_lesson.category.model.state

import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse

data class VideoCourseState(
    val courseId: Long = 0L,
    val normalGoods: Boolean = false,
    val courseDetail: CourseDetailInfoResponse? = null,
    val courseVersion: Long = 0L
) : ILessonState {
    /**
     * Each omitted argument keeps this instance's value, so update(courseVersion = 2L) changes
     * only the version.
     */
    fun update(
        courseId: Long = this.courseId,
        normalGoods: Boolean = this.normalGoods,
        courseDetail: CourseDetailInfoResponse? = this.courseDetail,
        courseVersion: Long = this.courseVersion
    ): VideoCourseState {
        return VideoCourseState(
            courseId = courseId,
            normalGoods = normalGoods,
            courseDetail = courseDetail,
            courseVersion = courseVersion
        )
    }
}
