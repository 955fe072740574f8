/*
 * Base class for SDK API responses, into which Gson fills the error code and tips.
 */
package com.bytedance.ep.m_classroom.network

import com.google.gson.annotations.SerializedName

import java.io.Serializable

abstract class SDKApiResponse() : Serializable {
    @SerializedName("err_no")
    var errNo: Int? = 0

    @SerializedName("err_tips")
    var errTips: String? = null
}
