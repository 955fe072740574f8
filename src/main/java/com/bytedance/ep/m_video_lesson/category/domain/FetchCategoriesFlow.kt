/*
 * Adapts an upstream of network results into a flow of states, and nothing runs until collect is
 * called. Each upstream result yields exactly one downstream emission. That emission is an
 * ErrorState for a thrown error or a not-OK response, a category state built from the intent's
 * course id and version and filled from the response data, or null.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.bytedance.ep.basebusiness.mvi.ErrorState
import com.bytedance.ep.basebusiness.mvi.IState
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchCourseCategoriesFromRemoteIntent
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCategoryState
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ResponseWrapper
import com.bytedance.ep.rpc_idl.assist.network.isResponseOk
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseUnitsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 把课时列表的请求结果转换成分类状态；响应里没有数据时发出 null
class FetchCategoriesFlow(
    private val upstream: Flow<ResponseWrapper<GetCourseUnitsResponse>>,
    private val intent: FetchCourseCategoriesFromRemoteIntent,
) : Flow<IState?> {

    override suspend fun collect(collector: FlowCollector<IState?>) {
        upstream.collect(object : FlowCollector<ResponseWrapper<GetCourseUnitsResponse>> {
            override suspend fun emit(value: ResponseWrapper<GetCourseUnitsResponse>) {
                // A fresh state is built for each result, so nothing from an earlier response
                // carries over into a later one.
                val state =
                    VideoCategoryState(intent.courseId, courseVersion = intent.courseVersion)
                val newState = if (value.throwable == null) {
                    // A null response also lands in this error branch, since the safe call yields
                    // null and null is not equal to true.
                    if (value.response?.isResponseOk() != true) {
                        ErrorState(ApiException(-1, "课时列表请求失败"))
                    } else {
                        val response = value.response?.e()?.data
                        response?.let {
                            // A null unit list becomes an empty list, and the response's course
                            // version, converted to Long, replaces the version seeded from the
                            // intent.
                            state.update(categories = it.unitList ?: emptyList(), courseVersion = it.courseVersion.toLong())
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
