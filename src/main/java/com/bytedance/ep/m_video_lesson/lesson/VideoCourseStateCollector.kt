/*
 * Applies a loaded course to the fragment. States for other courses are dropped, and the course
 * detail is stored on both the fragment and the recommend ViewModel. Then teacher info, the punch
 * card, recommendations, the group conversation and, when the lesson state is ready, the lesson
 * list are filled in, in that order.
 */
package com.bytedance.ep.m_video_lesson.lesson

import com.bytedance.ep.basebusiness.mvi.IState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCourseState
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.flow.FlowCollector

internal class VideoCourseStateCollector(private val fragment: HorizontalOutlineFragment) : FlowCollector<IState> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override suspend fun emit(value: IState) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 19702).isSupported) return
        val courseState = value as VideoCourseState
        // Filtering by courseId means a flow carrying several courses only affects this fragment's
        // course.
        if (courseState.courseId != fragment.courseId) return
        val courseDetail = courseState.courseDetail
        fragment.courseDetail = courseDetail
        // The fragment still stores a null detail, but the elvis return stops here, so nothing
        // below runs without a course detail.
        fragment.recommendViewModel.courseDetail = courseDetail ?: return
        fragment.upsertTeacherInfo()
        fragment.insertPunchCard()
        fragment.recommendViewModel.updateRecommendParams(2, courseDetail)
        fragment.loadRecommendData(true)
        fragment.recommendViewModel.requestLearningRecommend()
        fragment.recommendViewModel.requestFSRecommend()
        fragment.imViewModel.observeConversation(courseDetail.course?.courseInfo?.addedGroupId)
        val lessonListState = fragment.domain.getLessonState()
        // Lessons are inserted only when the lesson state is initialised and the fragment does not
        // report an empty lesson list.
        if (lessonListState.isInit && !fragment.isEmptyLesson()) {
            fragment.insertLessonList(lessonListState.toAddedLessons)
        }
    }
}
