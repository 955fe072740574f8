package com.edu.classroom.base.utils

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.edu.classroom.base.network.ApiServerException

/**
 * The code a failure is reported with: the server's errNo, the HTTP status of a failed call, or
 * else the given fallback (-1 when none).
 */
object ErrorCodes {
    @JvmStatic
    fun toErrorCode(e: Throwable?, fallback: Int?): Int = when (e) {
        is ApiServerException -> e.errNo
        is HttpResponseException -> e.statusCode
        else -> fallback ?: -1
    }
}
