/*
 * Declares the endpoint that submits a sign-in as an Rx Single, with 2 retries requested through
 * the Retry annotation. extraInfo travels beside the request body as the client's extra-info
 * argument.
 */
package com.edu.classroom.signin.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.signin.SubmitSignRequest
import edu.drariza.signin.SubmitSignResponse
import io.reactivex.Single

interface ISubmitSignApi {

    /**
     * 发送签到
     */
    @POST("/classroom/tools/sign/v1/submit/")
    @Retry(2)
    fun submitSign(@Body req: SubmitSignRequest, @ExtraInfo extraInfo: Any): Single<SubmitSignResponse>

    companion object {
        // Builds a new implementation from the global network service on every call, with no
        // caching here.
        fun get(): ISubmitSignApi =
                ClassroomConfig2.instance.networkService.create(ISubmitSignApi::class.java)
    }
}
