/*
 * Declares a POST endpoint that sends a GetSeqIdRequest body and emits the GetSeqIdResponse as an
 * RxJava Single.
 */
package com.edu.classroom.page.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.drariza.page.GetSeqIdRequest
import edu.drariza.page.GetSeqIdResponse

interface IPageApi {

    @POST("/classroom/courseware/board/v1/get_seq_id/")
    fun getSequenceId(@Body request: GetSeqIdRequest): io.reactivex.Single<GetSeqIdResponse>

}
