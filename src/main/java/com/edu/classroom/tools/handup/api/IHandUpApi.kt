/*
 * Declares the hand-up HTTP endpoints: raise a hand, put it down, and read a user's hand-up state.
 * Each is a POST whose request object is the body, and each carries the Retry annotation with a
 * count of 2.
 */
package com.edu.classroom.tools.handup.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.handup.GetUserHandupRequest
import edu.drariza.handup.GetUserHandupResponse
import edu.drariza.handup.HandupRequest
import edu.drariza.handup.HandupResponse
import edu.drariza.handup.PutDownRequest
import edu.drariza.handup.PutDownResponse
import io.reactivex.Observable
import io.reactivex.Single

interface IHandUpApi {

    companion object

    /**
     * Only this call returns an Observable; the other two return a Single.
     */
    @Retry(2)
    @POST("/classroom/tools/handup/v1/handup")
    fun handUp(@Body request: HandupRequest): Observable<HandupResponse>

    @Retry(2)
    @POST("/classroom/tools/handup/v1/put_down")
    fun putDown(@Body request: PutDownRequest): Single<PutDownResponse>

    @Retry(2)
    @POST("/classroom/tools/handup/v1/get_user_handup")
    fun getHandUpStatus(@Body request: GetUserHandupRequest): Single<GetUserHandupResponse>
}
