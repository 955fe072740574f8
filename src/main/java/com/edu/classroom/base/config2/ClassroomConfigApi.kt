/*
 * Declares the two POST endpoints used to load classroom configs, one returning every config and
 * one returning a single config by id, each sending its request object as the body and delivering
 * the response as an RxJava Single.
 */
package com.edu.classroom.base.config2

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry

import edu.drariza.config.GetClassroomConfigByIDRequest
import edu.drariza.config.GetClassroomConfigByIDResponse
import edu.drariza.config.GetClassroomConfigRequest
import edu.drariza.config.GetClassroomConfigResponse

import io.reactivex.Single

interface ClassroomConfigApi {
    @POST("/classroom/open/sdk/v1/get_classroom_config_by_id/")
    @Retry(1)
    fun getClassroomConfigById(
        @Body request: GetClassroomConfigByIDRequest
    ): Single<GetClassroomConfigByIDResponse>

    @POST("/classroom/open/sdk/v1/get_classroom_config/")
    @Retry(1)
    fun getClassroomConfigs(
        @Body request: GetClassroomConfigRequest
    ): Single<GetClassroomConfigResponse>
}
