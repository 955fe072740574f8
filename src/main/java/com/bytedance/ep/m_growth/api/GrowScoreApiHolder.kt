/*
 * Builds a UserGrowScoreApiService against the default base URL on first request and hands out
 * that cached instance afterwards.
 */
package com.bytedance.ep.m_growth.api

import com.bytedance.ep.business_utils.urls.Urls
import com.bytedance.ep.rpc_idl.rpc.UserGrowScoreApiService
import com.bytedance.ttnet.utils.RetrofitUtils

object GrowScoreApiHolder {

    /**
     * Volatile, so a service assigned on one thread is seen by the others.
     */
    @Volatile
    private var apiService: UserGrowScoreApiService? = null

    fun getGrowScoreApi(): UserGrowScoreApiService? {
        if (apiService == null) {
            apiService =
                RetrofitUtils.a(
                    Urls.getDefaultBaseUrl(), UserGrowScoreApiService::class.java
                )
        }
        return apiService
    }
}
