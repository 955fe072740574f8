/*
 * Passes each request down the chain unchanged. When the response has d() true and a non-null e(),
 * it runs every registered ResponseInterceptor in the order they were added, then returns that
 * same response object.
 */
package com.edu.classroom.base.network

import com.bytedance.retrofit2.c.a_2
import com.bytedance.retrofit2.v

class ListenerInterceptor : a_2 {
    private val interceptors = mutableListOf<ResponseInterceptor>()

    fun addInterceptor(interceptor: ResponseInterceptor) {
        interceptors.add(interceptor)
    }

    /**
     * A null chain throws NullPointerException here, and whatever process returns is discarded.
     */
    override fun a(chain: a_2.a_3?): v<*> {
        val request = chain!!.a()
        val response = chain.a(request)
        // Only successful responses with a body are handed to the interceptors; their failures are swallowed
        if (response.d() && response.e() != null) {
            interceptors.forEach {
                try {
                    it.process(response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return response
    }
}
