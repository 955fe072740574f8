/*
 * Lets lesson components reach the hosting activity: read course, lesson and screen-mode state,
 * control the player, show lessons, register a LessonController and forward interoperation
 * intents.
 */
package com.bytedance.ep.m_video_lesson.root

import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_video_lesson.category.model.PageType
import com.bytedance.ep.m_video_lesson.category.model.intent.ComponentInteroperationIntent
import com.bytedance.ep.m_video_lesson.video.screencast.ScreenCastStateProvider
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

interface VideoLessonHost: ScreenCastStateProvider {

    val hostActivity: FragmentActivity
    val courseDetail2: CourseDetailInfoResponse?
    val isCourseLoaded: Boolean
    val currentLessonId: Long
    val currentLesson: LessonInfo?
    val isFullscreen: Boolean
    val isLandscape: Boolean

    fun pausePlayback()

    fun releasePlayer()

    fun showLesson(lesson: LessonInfo?, pageType: PageType?)

    fun setController(controller: LessonController)

    /**
     * Suspending, so callers must run it from a coroutine.
     */
    suspend fun dispatchIntent(intent: ComponentInteroperationIntent)

    fun setFullscreen(fullscreen: Boolean)
}
