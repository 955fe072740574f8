/*
 * Declares the feedback HTTP endpoints as Retrofit-style POST calls. Each call sends its request
 * object as the body and emits one response as a Single.
 */
package com.edu.classroom.feedback.apiservice

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.drariza.feedback.GetProblemTypeListRequest
import edu.drariza.feedback.GetProblemTypeListResponse
import edu.drariza.feedback.SubmitFeedbackRequest
import edu.drariza.feedback.SubmitFeedbackRequestV2
import edu.drariza.feedback.SubmitFeedbackResponse
import edu.drariza.feedback.SubmitFeedbackResponseV2
import io.reactivex.Single

interface FeedbackApi {
    /**
     * Used by FeedbackRepository.getProblemList.
     */
    @POST("/classroom/tools/feedback/v1/problem_type_list/")
    fun getProblemListAsync(@Body body: GetProblemTypeListRequest): Single<GetProblemTypeListResponse>

    @POST("/classroom/tools/feedback/v1/submit_feedback/")
    fun submitProblem(@Body body: SubmitFeedbackRequest): Single<SubmitFeedbackResponse>

    /**
     * Called by FeedbackRepository.submitFeedback with the capped image and log lists.
     */
    @POST("/classroom/tools/feedback/v2/submit_feedback/")
    fun submitProblemV2(@Body body: SubmitFeedbackRequestV2): Single<SubmitFeedbackResponseV2>
}
