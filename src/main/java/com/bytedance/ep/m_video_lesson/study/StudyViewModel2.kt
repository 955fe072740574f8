/*
 * Holds a course's learn plan as LiveData and loads it from the incentive API. fetchLearnPlan
 * drops course details that cannot have a plan, then requests the plan on the IO dispatcher inside
 * viewModelScope. requestLearnPlan then sets learnPlan on the main dispatcher, so observers see
 * the value on the main thread. The request is tied to the ViewModel scope.
 */
package com.bytedance.ep.m_video_lesson.study

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetLearnPlanDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.modelincentive.LearnPlan
import com.bytedance.ep.rpc_idl.rpc.IncentiveApiService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.v
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StudyViewModel2 : ViewModel() {
    /**
     * Written only by requestLearnPlan, so it stays unset until the first accepted response.
     */
    val learnPlan = MutableLiveData<LearnPlan>()

    fun fetchLearnPlan(courseDetail: CourseDetailInfoResponse?) {
        if (PatchProxy.proxy(arrayOf<Any?>(courseDetail), this, changeQuickRedirect, false, 20940).isSupported) {
            return
        }
        // A null detail or an empty or missing taskEntrance returns without any request.
        if (courseDetail == null) {
            return
        }
        if (courseDetail.taskEntrance.isNullOrEmpty()) {
            return
        }
        // only a course known to have no learn plan is skipped
        if (courseDetail.course?.courseInfo?.hasLearnPlan == false) {
            return
        }
        // viewModelScope cancels this request when the ViewModel is cleared.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val service = ApiServiceFactory.createService(IncentiveApiService::class.java)
                    // The courseId is passed even when course or courseInfo is null, in which case
                    // it is null.
                    val studyResponse = service.getLearnPlanDetail(courseDetail.course?.courseInfo?.courseId, false).a()
                    requestLearnPlan(studyResponse)
                } catch (e: Exception) {
                    // a failed learn plan request leaves the current value untouched
                }
            }
        }
    }

    private suspend fun requestLearnPlan(studyResponse: v<ApiResponse<GetLearnPlanDetailResponse>>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(studyResponse), this, changeQuickRedirect, false, 20939).isSupported) {
            return
        }
        // A value is set only when the response is non-null and its d() returns true; otherwise
        // learnPlan keeps its current value.
        if (studyResponse != null && studyResponse.d()) {
            withContext(Dispatchers.Main) {
                // The value is set on the main dispatcher. A successful response
                // with no data posts null and clears any earlier plan.
                learnPlan.value = studyResponse.e()?.data?.learnPlan
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
