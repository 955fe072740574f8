/*
 * Builds one retrofit r on the first create call and reuses it for every later service. The base
 * URL comes from the config's secure flag and host. The builder receives
 * globalRetrofitInterceptor, then a new ApiInterceptor, then the adapter and converter factories,
 * and finally each of config.interceptors, in that order.
 */
package com.edu.classroom.base.network

import com.bytedance.retrofit2.r
import com.edu.classroom.base.network.adapters.coroutines.CoroutineAdapterFactory
import com.edu.classroom.base.network.adapters.rxjava2.RxCallAdapterFactory
import com.edu.classroom.base.network.converter.ClassroomConverterFactory
import java.util.concurrent.Executor

/**
 * Provides retrofit service
 */
class RetrofitProvider(
        private val globalRetrofitInterceptor: ListenerInterceptor,
        private val config: NetworkConfig) : ServiceCreator {

    /**
     * Assigned only inside create. Reading it before the first create call throws.
     */
    lateinit var retrofit: r

    /**
     * Returns a new instance on each call. The builder gets it through a factory lambda, not as a
     * single shared object.
     */
    private fun createHttpClient(): com.bytedance.retrofit2.b.a_2 {
        return com.bytedance.ttnet.f.c_2() as com.bytedance.retrofit2.b.a_2
    }

    private fun getBaseUrl(): String = ((if (config.secure) "https://" else "http://") + config.host)


    private fun buildRetrofit(): r {
        val builder = r.a_2()
                .a(getBaseUrl())
                .a(com.bytedance.retrofit2.b.a_2.a_3 { createHttpClient() })
                .a(com.bytedance.ttnet.f.b_2() as com.bytedance.retrofit2.c.a_2)
                .a(globalRetrofitInterceptor)
                .a(ApiInterceptor())
                .a(com.bytedance.frameworks.baselib.network.http.b.c_2() as Executor)
                .a(RxCallAdapterFactory.create() as com.bytedance.retrofit2.c_2.a_2)
                .a(CoroutineAdapterFactory.create() as com.bytedance.retrofit2.c_2.a_2)
                .a(ClassroomConverterFactory.create() as com.bytedance.retrofit2.f.a_2)
                .a(com.bytedance.frameworks.baselib.network.http.b.a.a.a_2.a() as com.bytedance.retrofit2.f.a_2)
        // A null list adds nothing. Otherwise these are appended after ApiInterceptor.
        val interceptors = config.interceptors
        interceptors?.forEach {
            builder.a(it)
        }
        return builder.a()
    }

    override fun <T> create(clazz: Class<T>): T {
        // This lazy build has no locking, so concurrent first calls may each build an r.
        if (!this::retrofit.isInitialized) {
            retrofit = buildRetrofit()
        }
        return retrofit.a(clazz)
    }
}
