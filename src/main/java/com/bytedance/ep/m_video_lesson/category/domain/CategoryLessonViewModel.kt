/*
 * Builds the lesson page's loading pipeline. Each pair of course and category states triggers a
 * first-page lesson request, and the pair plus the result become a triple. The triple is then
 * reduced to a tetrad that holds the typed states and one LoadState. LessonPageFlowMapper builds
 * the request intent from the course state and the init intent, runs store.loadLessonsPage and
 * keeps the first non-null state it yields. LoadStateFlow ranks missing states above error states,
 * and error states above the off-shelf check. LessonResponseCollector turns one network response
 * into a lesson state, after clearing the store's live lesson list.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.bytedance.ep.basebusiness.mvi.ErrorState
import com.bytedance.ep.basebusiness.mvi.IState
import com.bytedance.ep.basebusiness.mvi.LoadState
import com.bytedance.ep.basebusiness.mvi.StateTetrad
import com.bytedance.ep.basebusiness.mvi.StateTriple
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.m_video_lesson.category.model.intent.InitRequestIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.PageLoadLessonsIntent
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCategoryState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCourseState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState
import com.bytedance.ep.m_video_lesson.utils.helper.CourseDetailUtils
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ResponseWrapper
import com.bytedance.ep.rpc_idl.assist.network.isResponseOk
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseLessonAnchorType
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.goods_common.GoodsStatus
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CategoryLessonViewModel {

    class LessonStateStore {
        /**
         * Each upstream pair produces exactly one triple, whose third element comes from a nested
         * lesson load that is collected to completion.
         */
        class LessonPageFlowMapper(
            private val flow: Flow<Pair<IState?, IState?>>,
            private val store: LessonStateStore,
            private val intent: InitRequestIntent
        ) : Flow<StateTriple<IState?, IState?, IState?>> {
            override suspend fun collect(collector: FlowCollector<StateTriple<IState?, IState?, IState?>>) {
                // Pairs are handled one at a time, so a slow lesson request holds back the next
                // pair until its triple has been emitted.
                flow.collect { values ->
                    val courseState = values.first as? VideoCourseState
                    // A missing course state or course detail counts as not purchased.
                    val isPurchased =
                        (courseState?.courseDetail?.let { CourseDetailUtils.isPurchasedActive(it) }
                            ?: false)
                    // This stays null if the load emits nothing or only nulls; LoadStateCollector
                    // then reports the lesson request as failed.
                    val mapResult = AtomicReference<IState?>()

                    // courseVersion falls back to 0 without a course state. A purchased course
                    // always asks for an anchor. Otherwise the anchor is needed only when
                    // anchorLessonIdStr is non-empty, so an unpurchased course with a null or ""
                    // anchor gets UnNeeded.
                    val pageLessonsRequestIntent = PageLoadLessonsIntent(
                        courseId = intent.courseId,
                        isInitRequest = true,
                        courseVersion = courseState?.courseVersion ?: 0L,
                        anchorLessonIdStr = intent.anchorLessonIdStr,
                        anchorType = if (isPurchased) {
                            CourseLessonAnchorType.Needed
                        } else {
                            if (intent.anchorLessonIdStr.isNullOrEmpty()) CourseLessonAnchorType.UnNeeded else {
                                CourseLessonAnchorType.Needed
                            }
                        }
                    )

                    val loadFlow = store.loadLessonsPage(pageLessonsRequestIntent)
                    val flowCollector = StateRefCollector(mapResult)
                    // collect returns only after loadFlow completes, so mapResult holds its final
                    // value when it is read below.
                    loadFlow.collect(flowCollector)
                    collector.emit(
                        StateTriple<IState?, IState?, IState?>(
                            values.first,
                            values.second,
                            mapResult.get()
                        )
                    )
                }
            }

            // Keeps only the first state emitted by the lesson page flow.
            class StateRefCollector(private val reference: AtomicReference<IState?>) :
                FlowCollector<IState?> {
                override suspend fun emit(value: IState?) {
                    // Only a non-null value can replace null, so emissions null, s1, s2 keep s1.
                    reference.compareAndSet(null, value)
                }
            }
        }

        /**
         * Emits one tetrad for every upstream triple.
         */
        class LoadStateFlow(
            private val flow: Flow<StateTriple<IState?, IState?, IState?>>
        ) :
            Flow<StateTetrad<VideoCourseState?, VideoCategoryState?, VideoLessonState?, LoadState>> {
            override suspend fun collect(collector: FlowCollector<StateTetrad<VideoCourseState?, VideoCategoryState?, VideoLessonState?, LoadState>>) {
                flow.collect(LoadStateCollector(collector))
            }

            class LoadStateCollector(
                private val collector: FlowCollector<StateTetrad<VideoCourseState?, VideoCategoryState?, VideoLessonState?, LoadState>>
            ) : FlowCollector<StateTriple<IState?, IState?, IState?>> {
                override suspend fun emit(value: StateTriple<IState?, IState?, IState?>) {
                    val courseState = value.component1()
                    val categoryState = value.component2()
                    val lessonState = value.component3()
                    // Null checks run before error checks, in the order course, lesson, category.
                    // For example, a course ErrorState with a null category is reported as the
                    // category failure, not with the course's throwable.
                    val loadState = when {
                        courseState == null -> LoadState(PageListState.Error(ApiException(-1, "课程信息请求失败")))
                        lessonState == null -> LoadState(PageListState.Error(ApiException(-1, "课时信息请求失败")))
                        categoryState == null -> LoadState(PageListState.Error(ApiException(-1, "课时单元信息请求失败")))
                        courseState is ErrorState -> LoadState(PageListState.Error(courseState.throwable))
                        categoryState is ErrorState -> LoadState(PageListState.Error(categoryState.throwable))
                        lessonState is ErrorState -> LoadState(PageListState.Error(lessonState.throwable))
                        // States of any other type fall through to the unknown-error branch below.
                        courseState is VideoCourseState &&
                                categoryState is VideoCategoryState &&
                                lessonState is VideoLessonState -> {
                            // Even with all three states loaded, goods that are not normal produce
                            // an error carrying the OffShelf status value as its code.
                            if (!courseState.normalGoods) {
                                LoadState(
                                    PageListState.Error(
                                        ApiException(GoodsStatus.OffShelf.value, "视频下架")
                                    )
                                )
                            } else {
                                LoadState(PageListState.Success)
                            }
                        }
                        else -> LoadState(PageListState.Error(ApiException(-1, "未知错误")))
                    }

                    // The cast states go out with every load state and are null where a state
                    // failed or has another type, so consumers still receive any data that did
                    // arrive.
                    val tetrad =
                        StateTetrad<VideoCourseState?, VideoCategoryState?, VideoLessonState?, LoadState>(
                            courseState as? VideoCourseState,
                            categoryState as? VideoCategoryState,
                            lessonState as? VideoLessonState,
                            loadState
                        )
                    collector.emit(tetrad)
                }
            }
        }

        /**
         * Converts one response wrapper into the lesson state passed on to the downstream
         * collector.
         */
        class LessonResponseCollector(
            private val collector: FlowCollector<IState?>,
            private val store: LessonStateStore,
            private val intent: PageLoadLessonsIntent
        ) : FlowCollector<ResponseWrapper> {
            override suspend fun emit(value: ResponseWrapper) {
                // The lessons in the live state are cleared before the response is examined, so
                // the list is emptied even when the request fails; the copy merged below is taken
                // from oldState.value as it reads before the clearing.
                val oldState = store.getPlayLessonState()
                val oldLessonState = oldState.value as VideoLessonState
                store.getPlayLessonState().value =
                    (store.getPlayLessonState().value as VideoLessonState).update(
                        lessons = emptyList()
                    )
                val throwable = value.throwable
                // A throwable becomes an ErrorState. A missing or non-ok response becomes an
                // ErrorState with code -1. An ok response becomes the merged state, or null when
                // its data is absent.
                val newState = if (throwable != null) {
                    ErrorState(throwable)
                } else {
                    val response = value.response?.takeIf {
                        it.isResponseOk()
                    }
                    if (response == null) {
                        ErrorState(ApiException(-1, "课时列表请求失败"))
                    } else {
                        val data =
                            (response.e() as ApiResponse<*>?)?.data as GetCourseLessonsResponse?
                        data?.let {
                            val state = store.mergeLessonsResponse(intent, oldLessonState, data)
                            // Only initial requests resolve the anchor lesson; later pages pass on
                            // the merged state unchanged.
                            if (intent.isInitRequest) {
                                store.resolveAnchorLesson(state)
                            } else state
                        }
                    }
                }
                // Exactly one value, possibly null, is emitted per response.
                collector.emit(newState)
            }
        }
    }
}
