/*
 * Applies a four-part state bundle to the store on the given coroutine context, always publishing
 * the load state first. The remaining steps run only on success, starting with processing the
 * course detail. When the goods flag is false, only the course state is published. Otherwise the
 * category state and then the lesson state are pushed, with the lesson's categories taken from the
 * category state, and the course state is set last.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.bytedance.ep.basebusiness.mvi.LoadState
import com.bytedance.ep.basebusiness.mvi.StateTetrad
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCategoryState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCourseState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

// 在给定的上下文里把四个状态依次分发给 store
class StateTetradEmitter(
    private val context: CoroutineContext,
    private val store: CategoryLessonViewModel.LessonStateStore,
) : FlowCollector<StateTetrad<VideoCourseState?, VideoCategoryState?, VideoLessonState?, LoadState>> {

    override suspend fun emit(value: StateTetrad<VideoCourseState?, VideoCategoryState?, VideoLessonState?, LoadState>) {
        withContext(context) {
            val (courseState, categoryState, lessonState, loadState) = value
            store.loadStateFlow.emit(loadState)
            // Any non-success status stops here, so the other three parts may be null for such
            // bundles.
            if (loadState.status != PageListState.Success) return@withContext
            store.processCourseDetail(courseState!!.courseDetail)
            if (courseState.normalGoods == false) {
                // 下架的课程跳过课时列表的处理，只更新课程状态
                store.combineCourseAnimeFlow.value = courseState
                return@withContext
            }
            // Only asserts non-null; a success bundle without a lesson state throws here.
            lessonState!!
            store.onCategoryState(categoryState!!)
            val newVideoLessonState = lessonState.update(categories = categoryState.categories)
            store.onLessonState(newVideoLessonState)
            store.lessonStateFlow.value = newVideoLessonState
            store.combineCourseAnimeFlow.value = courseState
        }
    }
}
