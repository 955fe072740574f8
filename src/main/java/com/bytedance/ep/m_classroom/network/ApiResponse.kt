/*
 * Gson-mapped response envelope with a typed data payload; isApiOk holds only for status_code 0,
 * which is also the default when that field is missing.
 */
package com.bytedance.ep.m_classroom.network

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ApiResponse<T> : Serializable {
    @SerializedName("status_code")
    var statusCode: Int = 0
    @SerializedName("message")
    var message: String? = ""
    @SerializedName("prompt")
    var prompt: String = ""
    @SerializedName("data")
    var data: T? = null

    val isApiOk: Boolean
        get() = statusCode == 0
}
