package com.bytedance.ep.m_classroom.feedback

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.retrofit2.Call
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the call on the IO dispatcher and returns its body; a transport error, or a status outside
 * 2xx (as HttpResponseException), is thrown to the caller.
 */
suspend fun <T> Call<T>.awaitWithThrow(): T? = withContext(Dispatchers.IO) {
    val response = execute()
    if (!response.isSuccessful) {
        throw HttpResponseException(response.code(), "HTTP ${response.code()}")
    }
    response.body()
}
