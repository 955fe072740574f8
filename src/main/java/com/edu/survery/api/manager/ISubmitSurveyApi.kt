/*
 * Declares the POST endpoint that submits a survey as a one-shot Rx Single. Unlike the full-record
 * API, its companion object is empty and offers no factory.
 */
package com.edu.survery.api.manager

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.survey.SubmitSurveyRequest
import edu.drariza.survey.SubmitSurveyResponse
import io.reactivex.Single

interface ISubmitSurveyApi {
    @POST("/classroom/courseware/survey/v1/submit_survey")
    @Retry(2)
    fun submitSurvey(@Body request: SubmitSurveyRequest, @ExtraInfo info: Any?): Single<SubmitSurveyResponse>

    companion object
}
