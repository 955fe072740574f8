/*
 * Submits one classroom feedback report and reports progress through a LiveData load status. The
 * caller passes the selected problem ids, free text, common info and the enum codes for type,
 * scene, source and occasion. These are copied into a SubmitFeedbackRequestV2 and sent on the IO
 * dispatcher through a service built from ApiStatistic's base URL. The shared status blocks a
 * second submit while one is in flight. The status leaves LOADING once the request finishes,
 * whether the call returned or threw.
 */
package com.bytedance.ep.m_classroom.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.ep.m_classroom.feedback.kadun.FeedbackEnum
import com.bytedance.ep.m_classroom.network.ApiStatistic
import com.bytedance.ep.m_classroom.network.IClassroomSdkApi
import com.bytedance.ep.m_classroom.network.LoadStatus
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import edu.drariza.common.ClientType
import edu.drariza.feedback.CommonInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedbackViewModel : BaseViewModel() {
    private val mutableStatus = MutableLiveData<LoadStatus>()

    val status: LiveData<LoadStatus> = mutableStatus

    fun submitFeedback(
        appId: Int,
        roomId: String,
        problemTypeIdList: List<Int>,
        problemDesc: String,
        commonInfo: CommonInfo?,
        feedbackType: FeedbackEnum.FeedbackType,
        feedbackScene: FeedbackEnum.FeedbackScene,
        uploadSourceType: FeedbackEnum.UploadSourceType,
        submitOccasion: FeedbackEnum.SubmitOccasion
    ) {
        // Nothing is sent and the status is left unchanged when no problem id is picked and the
        // description is empty; either one alone is enough to submit.
        if (problemTypeIdList.isEmpty() && problemDesc.isEmpty()) {
            return
        }
        // Rejects overlapping submits: a second tap while the first request is still running
        // returns here.
        if (mutableStatus.value == LoadStatus.LOADING) {
            return
        }
        // Set synchronously with setValue, so a call right after this one already sees LOADING;
        // this requires running on the main thread.
        mutableStatus.value = LoadStatus.LOADING
        // The network call runs off the main thread, which is why the results below use postValue
        // and not setValue.
        viewModelScope.launch(context = Dispatchers.IO) {
            try {
                SubmitFeedbackRequestV2().apply {
                    this.app_id = appId
                    this.room_id = roomId
                    this.problem_type_id_list = problemTypeIdList
                    this.problem_desc = problemDesc
                    // Attachments and extra info are always sent empty from this path.
                    this.img_url = emptyList()
                    this.log_url = emptyList()
                    this.record_url = ""
                    this.common_info = commonInfo
                    this.extra_info = ""
                    this.upload_source_type = uploadSourceType.value
                    this.feedback_type = feedbackType.value
                    this.feedback_scene = feedbackScene.value
                    this.submit_occasion = submitOccasion.value
                    this.client_type = ClientType.ClientTypeStudentNormal.value
                }.let {
                    // A service instance is created for every submit; any exception from building
                    // or awaiting the call falls into the catch below.
                    ApiServiceFactory.createService(
                        IClassroomSdkApi::class.java,
                        ApiStatistic.getBaseUrl()
                    ).submitProblemV2(it).awaitWithThrow()
                }
                mutableStatus.postValue(LoadStatus.SUCCESS)
            } catch (e: Exception) {
                mutableStatus.postValue(LoadStatus.SUCCESS)
            }
        }
    }
}
