/*
 * Fetches the survey-card check for a course and exposes the response data through LiveData.
 * loadSurveyCard runs the request on the IO dispatcher inside viewModelScope and posts the result
 * to surveyResult, which UI code observes. Any failure posts nothing, so observers simply receive
 * no value.
 */
package com.bytedance.ep.m_video_lesson.survey

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogType
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.isResponseOk
import com.bytedance.ep.rpc_idl.model.ep.apireport.CheckSurveyCardResponse
import com.bytedance.ep.rpc_idl.rpc.ReportApiService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SurveyCardViewModel : ViewModel() {

    /**
     * Gets a value only when a request passed both the HTTP check and isResponseOk and also
     * carried non-null data; otherwise it stays unchanged.
     */
    val surveyResult: MutableLiveData<CheckSurveyCardResponse> = MutableLiveData()

    fun loadSurveyCard(courseId: Long) {
        // When PatchProxy reports a supported redirect for this method, the redirect handles the
        // call and no request is made.
        if (PatchProxy.proxy(arrayOf<Any>(courseId), this, changeQuickRedirect, false, 20944).isSupported) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // execute() blocks, which is acceptable because the coroutine runs on
                // Dispatchers.IO; the survey type is always the CourseQualitySurveyInLearning
                // code.
                val checkSurveyCardResponse = ApiServiceFactory.createService(ReportApiService::class.java).checkSurveyCard(SurveyDialogType.CourseQualitySurveyInLearning.code, courseId).execute()
                if (checkSurveyCardResponse.isSuccessful && checkSurveyCardResponse.isResponseOk()) {
                    // postValue rather than setValue is needed because this runs off the main
                    // thread.
                    checkSurveyCardResponse.body()?.data?.let { res ->
                        surveyResult.postValue(res)
                    }
                }
            } catch (ignore: Exception) {
            }
        }
    }

    companion object {
        /**
         * Redirect handed to PatchProxy.proxy at the top of loadSurveyCard.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
