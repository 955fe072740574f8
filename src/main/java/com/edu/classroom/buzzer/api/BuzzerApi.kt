/*
 * Retrofit-style interface for submitting a buzzer answer, with the response returned as an RxJava
 * Single.
 */
package com.edu.classroom.buzzer.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.buzzer.AnswerBuzzerRequest
import edu.drariza.buzzer.AnswerBuzzerResponse
import io.reactivex.Single

interface BuzzerApi {

    /**
     * Retry(1) marks this call for the rxjava2 retry adapter of the base network layer.
     */
    @Retry(1)
    @POST("/classroom/tools/buzzer/v1/answer_buzzer/")
    fun submitBuzzer(@Body request: AnswerBuzzerRequest): Single<AnswerBuzzerResponse>
}
