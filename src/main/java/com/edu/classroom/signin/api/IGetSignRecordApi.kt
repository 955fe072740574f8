/*
 * Declares the network endpoint that fetches a user's sign-in record as an Rx Single. The Retry
 * annotation asks the network adapter layer for 2 retries.
 */
package com.edu.classroom.signin.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.signin.GetUserSignRecordRequest
import edu.drariza.signin.GetUserSignRecordResponse
import io.reactivex.Single

interface IGetSignRecordApi {

    /**
     * 获取签到
     */
    @POST("/classroom/tools/sign/v1/user_sign_record/")
    @Retry(2)
    fun getSignRecord(@Body req: GetUserSignRecordRequest): Single<GetUserSignRecordResponse>

    companion object {
        // Creates a new implementation from the global network service on each call; nothing is
        // cached here.
        fun get(): IGetSignRecordApi =
                ClassroomConfig2.instance.networkService.create(IGetSignRecordApi::class.java)
    }
}
