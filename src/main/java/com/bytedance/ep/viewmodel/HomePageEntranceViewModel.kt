/*
 * Decides whether a home page entrance should be shown and, when it should, fetches its data and
 * publishes it through homePageEntrance. loadEntrance checks shouldShowEntrance and the requested
 * flag. It sends the request only when the entrance is allowed and requested is false; otherwise
 * it posts null so observers can hide the entrance. Values are set with postValue, so observers
 * receive them on the main thread whichever thread the callback runs on.
 */
package com.bytedance.ep.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.studyreport.GetHomePageEntranceResponse
import com.bytedance.ep.rpc_idl.rpc.StudyReportApiService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v

class HomePageEntranceViewModel : ViewModel() {

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }

    val homePageEntrance = MutableLiveData<GetHomePageEntranceResponse>()

    /**
     * Changed only through setRequested; while it is true, loadEntrance posts null instead of
     * requesting.
     */
    private var requested = false

    fun setRequested(requested: Boolean) {
        this.requested = requested
    }

    private fun requestEntrance() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 3367).isSupported) {
            return
        }
        val service = ApiServiceFactory.createService(StudyReportApiService::class.java)
        service.getHomePageEntrance().a(object : e<ApiResponse<GetHomePageEntranceResponse>> {
            // A failure posts nothing, so observers keep whatever value they last had.
            override fun onFailure(call: b_2<ApiResponse<GetHomePageEntranceResponse>>?, throwable: Throwable?) {
            }

            override fun onResponse(call: b_2<ApiResponse<GetHomePageEntranceResponse>>?, response: v<ApiResponse<GetHomePageEntranceResponse>>?) {
                if (PatchProxy.proxy(arrayOf(call, response), this, patchRedirect, false, 3363).isSupported) {
                    return
                }
                // Data is posted only when the response is non-null, its d() is true and isApiOk
                // holds; any other answer posts nothing.
                if (response != null && response.d()) {
                    val apiResponse = response.e()
                    if (apiResponse != null && apiResponse.isApiOk) {
                        homePageEntrance.postValue(response.e().data)
                    }
                }
            }
        })
    }
    fun loadEntrance() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 3366).isSupported) {
            return
        }
        if (shouldShowEntrance() && !requested) {
            requestEntrance()
        } else {
            homePageEntrance.postValue(null)
        }
    }
    /**
     * Requires login and at least one course. Then a question button mode of 2 is enough, or
     * failing that a personal study report mode of 2, with a null mode counted as -1. For example,
     * modes 1 and 2 give true, and 1 and null give false.
     */
    fun shouldShowEntrance(): Boolean {
        val patchResolver: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 3365)
        if (patchResolver.isSupported) {
            return (patchResolver.result as Boolean)
        }
        if (areLogin2() && AppConfig.getCourseCount() > 0) {
            val experimentQuestionButtonMode = DataPlatformExperiments.getQuestionButtonMode(true)
            // The second experiment is only read when the first one does not enable the entrance.
            if (experimentQuestionButtonMode != 2) {
                val experimentPersonalStudyReportMode = DataPlatformExperiments.getPersonalStudyReportMode(true)
                if (experimentPersonalStudyReportMode ?: -1 != 2) {
                    return false
                }
            }
            return true
        }
        return false
    }

}
