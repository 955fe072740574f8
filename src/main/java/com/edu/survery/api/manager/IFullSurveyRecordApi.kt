/*
 * Declares the POST endpoint that fetches a full survey record as a one-shot Rx Single. A
 * companion factory builds the client from the classroom network service.
 */
package com.edu.survery.api.manager

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.survey.SurveyFullRecordRequest
import edu.drariza.survey.SurveyFullRecordResponse
import io.reactivex.Single

interface IFullSurveyRecordApi {
    @POST("/classroom/courseware/survey/v1/survey_full_record")
    @Retry(2)
    fun getFullSurveyRecord(@Body request: SurveyFullRecordRequest, @ExtraInfo info: Any?): Single<SurveyFullRecordResponse>

    companion object {
        fun getApi(): IFullSurveyRecordApi {
            // A new implementation is created through ClassroomConfig2's network service on every
            // call, so nothing is held here between calls.
            return ClassroomConfig2.instance.networkService.create(IFullSurveyRecordApi::class.java)
        }
    }
}
