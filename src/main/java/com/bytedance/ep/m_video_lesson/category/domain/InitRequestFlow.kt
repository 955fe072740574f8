/*
 * Turns each collected course-detail result into one emitted state. A thrown error or a not-OK
 * response becomes an ErrorState. Otherwise the store's current course state is updated with the
 * intent's course id, the detail data and a goods flag, or null is emitted when the response
 * carries no data. The store is read at the moment each result arrives, not when the flow is
 * built.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.bytedance.ep.basebusiness.mvi.ErrorState
import com.bytedance.ep.basebusiness.mvi.IState
import com.bytedance.ep.m_video_lesson.category.model.intent.InitRequestIntent
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCourseState
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ResponseWrapper
import com.bytedance.ep.rpc_idl.assist.network.isResponseOk
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.goods_common.GoodsStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 把课程详情的请求结果合并进当前的课程状态；响应里没有数据时发出 null
class InitRequestFlow(
    private val upstream: Flow<ResponseWrapper<CourseDetailInfoResponse>>,
    private val store: CategoryLessonViewModel.LessonStateStore,
    private val intent: InitRequestIntent,
) : Flow<IState?> {

    override suspend fun collect(collector: FlowCollector<IState?>) {
        upstream.collect(object : FlowCollector<ResponseWrapper<CourseDetailInfoResponse>> {
            override suspend fun emit(value: ResponseWrapper<CourseDetailInfoResponse>) {
                val newState = if (value.throwable == null) {
                    if (value.response?.isResponseOk() != true) {
                        ErrorState(ApiException(-1, "课时列表请求失败"))
                    } else {
                        // The cast throws if the store holds any other state type, so a
                        // VideoCourseState must already be in the store before a successful result
                        // arrives.
                        val courseState = store.courseStateFlow.value as VideoCourseState
                        val response = value.response?.e()?.data
                        response?.let {
                            courseState.update(
                                courseId = intent.courseId,
                                normalGoods = it.goods?.status != GoodsStatus.OffShelf.value,
                                courseDetail = it
                            )
                        }
                    }
                } else {
                    ErrorState(value.throwable!!)
                }
                collector.emit(newState)
            }
        })
    }
}
