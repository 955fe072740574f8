/*
 * Wraps the config API behind two fetch methods, building each request object so callers pass only
 * a config id or nothing.
 */
package com.edu.classroom.base.config2

import com.edu.classroom.base.network.ServiceCreator

import edu.drariza.config.GetClassroomConfigByIDRequest
import edu.drariza.config.GetClassroomConfigByIDResponse
import edu.drariza.config.GetClassroomConfigRequest
import edu.drariza.config.GetClassroomConfigResponse

import io.reactivex.Single

import javax.inject.Inject

//配置数据底层请求实现，PB和Retrofit请求都在这里封装
class ClassroomConfigRepo @Inject constructor(
    private val retrofit: ServiceCreator
) {
    /**
     * The API service is created by ServiceCreator on first use, not at injection time.
     */
    private val api by lazy { retrofit.create(ClassroomConfigApi::class.java) }
    fun fetchAllConfigs(): Single<GetClassroomConfigResponse> {
        return api.getClassroomConfigs(GetClassroomConfigRequest())
    }

    fun fetchConfigById(configId: String): Single<GetClassroomConfigByIDResponse> {
        return api.getClassroomConfigById(GetClassroomConfigByIDRequest(configId))
    }
}
