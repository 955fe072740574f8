/*
 * Holds a possibly null response together with an optional throwable, which is null by default.
 */
package com.bytedance.ep.rpc_idl.assist.network

import com.bytedance.retrofit2.v

data class ResponseWrapper<T>(val response: v<ApiResponse<T>>?, val throwable: Throwable? = null)
