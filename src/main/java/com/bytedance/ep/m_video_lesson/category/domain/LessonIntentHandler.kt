/*
 * Routes each lesson intent against the store's state. Load, fetch and local-read intents return a
 * Flow of state for the caller to collect. Every other intent changes the store's mutable state
 * holders or emits on one of its channels, then returns null. Local reads come from the primary
 * (Origin) or secondary (Anchor) lesson state flows. Writes go to primaryLessonState,
 * secondaryLessonState and courseState. Play-progress intents pass through playProgressRepository.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.bytedance.ep.basebusiness.mvi.IState
import com.bytedance.ep.m_video_lesson.category.model.intent.ComponentInteroperationIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchCourseCategoriesFromLocalIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchCourseCategoriesFromRemoteIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchLessonMaxPlayProgressByIdIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchLessonMaxPlayProgressByLessonIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchLessonStateFromLocalIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.ILessonIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.InitRequestIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.LessonFormType
import com.bytedance.ep.m_video_lesson.category.model.intent.NavigateCategoryIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.PageLoadLessonsAnchorUnitIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.PageLoadLessonsIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.StateUpdateOperatorType
import com.bytedance.ep.m_video_lesson.category.model.intent.UpdateCourseStateIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.UpdateLessonListUiIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.UpdateLessonMaxPlayProgressIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.UpdateLessonStateIntent
import com.bytedance.ep.m_video_lesson.category.model.state.MaxProgressState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCourseState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

/**
 * Only the branches that return explicitly produce a Flow; every other branch falls through to the
 * final null, so callers get no result for those intents.
 */
suspend fun CategoryLessonViewModel.LessonStateStore.handleLessonIntent(intent: ILessonIntent): Flow<IState>? {
    when (intent) {
        is InitRequestIntent -> {
            // Whatever initLessonList yields is not passed back; this branch ends at the final
            // null.
            initLessonList(intent)
        }
        is PageLoadLessonsIntent -> {
            return loadLessonsPage(intent)
        }
        is PageLoadLessonsAnchorUnitIntent -> {
            return loadAnchorUnitLessons(intent)
        }
        is NavigateCategoryIntent -> {
            // Delivered to observers of navigateCategoryChannel rather than to the caller, who
            // gets null.
            navigateCategoryChannel.emit(intent.toState())
        }
        is FetchLessonStateFromLocalIntent -> {
            // The current value is snapshotted into a single-item flow, so later changes to either
            // state are not seen by the collector.
            val state = when (intent.form) {
                LessonFormType.Origin -> primaryLessonStateFlow.value
                LessonFormType.Anchor -> secondaryLessonStateFlow.value
            }
            return flowOf(state)
        }
        is FetchCourseCategoriesFromRemoteIntent -> {
            return fetchCourseCategories(intent)
        }
        is FetchCourseCategoriesFromLocalIntent -> {
            // Categories always come from the Origin state, never Anchor; that state is captured
            // now, while the flow body, which also reads courseStateFlow, runs on Dispatchers.IO
            // because of flowOn.
            val state = primaryLessonStateFlow.value
            return localCategoryStateFlow(state)
                .flowOn(Dispatchers.IO)
        }
        is UpdateLessonStateIntent -> {
            when (intent.op) {
                StateUpdateOperatorType.Update -> {
                    // An Update without a state is dropped; neither lesson state changes and null
                    // is returned.
                    val state = intent.state ?: return null
                    when (intent.form) {
                        LessonFormType.Origin -> {
                            primaryLessonState.value = state
                        }
                        LessonFormType.Anchor -> {
                            secondaryLessonState.value = state
                        }
                    }
                }
                // Clear replaces the state with a fresh VideoLessonState that keeps only the
                // current course ID, so the course identity survives the reset.
                StateUpdateOperatorType.Clear -> {
                    when (intent.form) {
                        LessonFormType.Origin -> {
                            primaryLessonState.value =
                                VideoLessonState(courseState.value.courseId)
                        }
                        LessonFormType.Anchor -> {
                            secondaryLessonState.value =
                                VideoLessonState(courseState.value.courseId)
                        }
                    }
                }
            }
        }
        is UpdateLessonListUiIntent -> {
            // Like navigation, this goes to channel observers and the caller receives null.
            updateLessonListChannel.emit(intent.toState())
        }
        is ComponentInteroperationIntent -> {
            componentInteroperationChannel.emit(intent.toState())
        }
        is UpdateCourseStateIntent -> {
            // An Update with a null state leaves courseState unchanged; any op other than Update
            // resets it to a fresh VideoCourseState that keeps only the course ID.
            if (intent.op == StateUpdateOperatorType.Update) {
                intent.state?.let {
                    courseState.value = it
                }
            } else {
                courseState.value = VideoCourseState(courseState.value.courseId)
            }
        }
        is UpdateLessonMaxPlayProgressIntent -> {
            // A write-only request: progress is stored through the repository and nothing is
            // returned.
            playProgressRepository.updateMaxPlayProgress(intent.lesson)
        }
        is FetchLessonMaxPlayProgressByLessonIntent -> {
            // The lookup takes the lesson object and is wrapped, with that lesson's ID, into a
            // single-value flow.
            val progress =
                MaxProgressState(intent.lesson.lessonId, playProgressRepository.getMaxPlayProgress(intent.lesson))
            return flowOf(progress)
        }
        is FetchLessonMaxPlayProgressByIdIntent -> {
            // Unlike the by-lesson branch, this looks progress up with getPlayProgress from the
            // lesson and course IDs instead of getMaxPlayProgress.
            val progress =
                MaxProgressState(intent.lessonId, playProgressRepository.getPlayProgress(intent.lessonId, intent.courseId))
            return flowOf(progress)
        }
    }
    return null
}
