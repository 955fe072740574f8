/*
 * The callback ListenerInterceptor runs on qualifying responses; its return value is ignored
 * there.
 */
package com.edu.classroom.base.network

import com.bytedance.retrofit2.v

interface ResponseInterceptor {
    fun process(response: v<*>): v<*>
}
