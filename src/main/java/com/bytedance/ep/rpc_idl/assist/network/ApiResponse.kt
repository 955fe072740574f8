/*
 * Gson maps each reply onto these fields by their SerializedName keys, data holds the typed
 * payload T, and time, having no annotation, uses its own name as key.
 */
package com.bytedance.ep.rpc_idl.assist.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * api response 格式为：
 * {
 *   "status_code": 0,
 *   "message": "ok",
 *   "data": {},
 *   "prompt": "对用户的提示信息"
 * }
 */

class ApiResponse<T> : Serializable {
  @SerializedName("status_code")
  var statusCode: Int = 0

  @SerializedName("err_code")
  var errCode: Int = 0

  @SerializedName("data")
  var data: T? = null

  @SerializedName("message")
  var message: String? = ""

  @SerializedName("prompt")
  var prompt: String = ""

  var time: Long = 0

  /**
   * True only for statusCode 0; errCode plays no part in the check.
   */
  val isApiOk
    get() = statusCode == 0
}
