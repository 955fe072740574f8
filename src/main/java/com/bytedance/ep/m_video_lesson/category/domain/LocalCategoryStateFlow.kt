/*
 * Builds a cold one-item flow that pairs a lesson state's category container with the current
 * course ID and version.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.bytedance.ep.m_video_lesson.category.model.state.VideoCategoryState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun CategoryLessonViewModel.LessonStateStore.localCategoryStateFlow(state: VideoLessonState): Flow<VideoCategoryState> =
    flow {
        // Course ID and version are read when the flow is collected, while the category container
        // comes from the state passed in.
        emit(
            VideoCategoryState(
                courseStateFlow.value.courseId,
                state.allCategoryContainer,
                courseStateFlow.value.courseVersion
            )
        )
    }
