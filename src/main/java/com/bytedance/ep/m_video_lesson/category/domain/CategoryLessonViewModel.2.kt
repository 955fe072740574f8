/*
 * Wraps an upstream state flow so each item passes through a custom collector before reaching the
 * downstream one. For anchor-unit page loads, that collector first resets the store's primary
 * lesson state, then turns the network result into an error state or merged lesson state and emits
 * it, possibly null. The reset must come first because the merge reads the state it writes.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.bytedance.ep.basebusiness.mvi.ErrorState
import com.bytedance.ep.basebusiness.mvi.IState
import com.bytedance.ep.m_video_lesson.category.model.intent.ILessonRequestIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.PageLoadLessonsAnchorUnitIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.PageLoadLessonsIntent
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.isResponseOk
import com.bytedance.ep.rpc_idl.assist.network.ResponseWrapper
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CategoryLessonViewModel {
    class LessonStateStore {
        class PageLoadLessonsFlow(
            private val flow: Flow<IState>,
            private val lessonStateStore: LessonStateStore,
            private val intent: PageLoadLessonsIntent
        ) : Flow<IState> {
            /**
             * Collecting delegates to the upstream flow, routing each item through
             * LessonResponseCollector with this store and intent.
             */
            override suspend fun collect(collector: FlowCollector<IState>) {
                flow.collect(LessonResponseCollector(collector, lessonStateStore, intent))
            }

        }

        class PageLoadLessonsAnchorUnitFlow(
            private val flow: Flow<IState>,
            private val lessonStateStore: LessonStateStore,
            private val intent: PageLoadLessonsAnchorUnitIntent
        ) : Flow<IState?> {
            /**
             * Items go through AnchorUnitCollector, which can emit null downstream, hence the
             * nullable element type.
             */
            override suspend fun collect(collector: FlowCollector<IState?>) {
                flow.collect(AnchorUnitCollector(collector, lessonStateStore, intent))
            }

        }

        class AnchorUnitCollector(
            private val collector: FlowCollector<IState?>,
            private val lessonStateStore: LessonStateStore,
            private val intent: PageLoadLessonsAnchorUnitIntent
        ) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val responseWrapper = value as ResponseWrapper<ApiResponse<GetCourseLessonsResponse>>
                val mutableStateFlow = lessonStateStore.getPrimaryLessonStateFlow()
                // 重置課時狀態，初始請求時清空已有課時
                val newState = mutableStateFlow.value.update(allCategoryContainer = lessonStateStore.getUpdateLessonListFlow().value.allCategoryContainer,
                    allLessons = if (intent.isInitRequest()) emptyList() else mutableStateFlow.value.allLessons,
                    uiLessons = emptyList())
                // Written before the response is checked, so even a failed request leaves
                // uiLessons empty and, on an initial request, allLessons cleared.
                mutableStateFlow.value = newState

                // 請求失敗時發出錯誤狀態，成功則合併課時數據
                val throwable = responseWrapper.throwable
                // A throwable wins; the response status is only checked when there is none.
                val state: IState? = if (throwable != null) {
                    ErrorState(throwable)
                } else if (responseWrapper.response?.isResponseOk() != true) {
                    ErrorState(ApiException(-1, "课时列表请求失败"))
                } else {
                    // The merge reads the primary flow again, so it sees the reset state from
                    // above; if data is null, state stays null.
                    responseWrapper.response?.e()?.data?.let {
                        lessonStateStore.mergeLessonsResponse(intent as ILessonRequestIntent, lessonStateStore.getPrimaryLessonStateFlow().value, it)
                    }
                }

                // One value is emitted per upstream item, whichever branch was taken.
                collector.emit(state)
            }
        }
    }


}
