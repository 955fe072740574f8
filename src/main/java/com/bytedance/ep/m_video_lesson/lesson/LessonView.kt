/*
 * Contract between a lesson screen and its list items, adding lesson state, progress lookup and
 * list edits to course card callbacks and player state.
 */
package com.bytedance.ep.m_video_lesson.lesson

import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState
import com.bytedance.ep.m_video_lesson.lesson.viewholder.LevelCourseViewHolder
import com.bytedance.ep.m_video_lesson.root.CourseCardCallback
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

internal interface LessonView : CourseCardCallback, PlayerStateProvider {
    fun bindCourseHolder(holder: LevelCourseViewHolder)

    fun getLessonState(): VideoLessonState

    /**
     * This is a suspending function, so it must be called from a coroutine, and it may return
     * null.
     */
    suspend fun getMaxPlayProgress(lessonInfo: LessonInfo): Double?

    fun showAllLesson()

    fun removeViewItem(position: Int)
}
