/*
 * Read-only view of player and course state: playing or idle, course id, course detail and
 * selected lesson id.
 */
package com.bytedance.ep.m_video_lesson.root

import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse

interface PlayerStateProvider {

    fun isPlaying(): Boolean

    fun isPlayerIdle(): Boolean

    fun getCourseId(): Long

    fun getCourseDetail(): CourseDetailInfoResponse?

    fun selectedLessonId(): Long
}
