/*
 * Builds instances of a service interface: each call asks RetrofitUtils for an r for the base URL,
 * with no cache kept in this object, then calls a(clazz) on it; the one-argument overload uses
 * Urls.hostHttpsUrl as the base.
 */
package com.bytedance.ep.rpc_idl.assist.network

import com.bytedance.ep.business_utils.urls.Urls
import com.bytedance.retrofit2.r
import com.bytedance.ttnet.utils.RetrofitUtils

object ApiServiceFactory {
  // api from ttnet
  private fun createRetrofit(baseUrl: String): r {
    val retrofit = RetrofitUtils.b(baseUrl)
    return retrofit
  }

  fun getRetrofit(baseUrl: String): r {
    return createRetrofit(baseUrl)
  }

  fun <T> createService(clazz: Class<T>): T {
    val baseUrl = Urls.hostHttpsUrl
    return createService(clazz, baseUrl)
  }

  fun <T> createService(clazz: Class<T>, baseUrl: String): T {
    return getRetrofit(baseUrl).a(clazz)
  }
}
