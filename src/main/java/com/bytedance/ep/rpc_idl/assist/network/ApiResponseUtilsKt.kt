/*
 * Extension functions on a nullable v read fields of the ApiResponse returned by e(), falling back
 * to false, -1 or null when the receiver or that value is null; toLogMap gathers them into one
 * map.
 */
package com.bytedance.ep.rpc_idl.assist.network

import com.bytedance.retrofit2.v
import java.util.Locale

fun <T> v<ApiResponse<T>>?.isResponseOk(): Boolean {
  return this?.e()?.isApiOk == true
}

fun <T> v<ApiResponse<T>>?.getStatusCode(): Int {
  return this?.e()?.statusCode ?: -1
}

fun <T> v<ApiResponse<T>>?.getErrCode(): Int {
  return this?.e()?.errCode ?: -1
}

fun <T> v<ApiResponse<T>>?.getPrompt(): String? {
  return this?.e()?.prompt
}

fun <T> v<ApiResponse<T>>?.getMessage(): String? {
  return this?.e()?.message
}

/**
 * Returns b() of the first c() entry whose a(), lowercased, equals x-tt-logid, or null if none
 * matches.
 */
fun <T> v<ApiResponse<T>>?.getLogId(): String? {
  return this?.c()?.firstOrNull {
    it.a().lowercase(Locale.getDefault()) == "x-tt-logid"
  }?.b()
}

fun <T> v<ApiResponse<T>>?.toLogMap(): HashMap<String, Any?> {
  return hashMapOf(
    "log_id" to getLogId(),
    "status_code" to getStatusCode(),
    "err_code" to getErrCode(),
    "prompt" to getPrompt(),
    "message" to getMessage()
  )
}
