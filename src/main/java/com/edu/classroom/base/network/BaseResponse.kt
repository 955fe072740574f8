/*
 * Gson-mapped common response envelope. ApiInterceptor throws an ApiServerException for any body
 * of this type whose errNo is nonzero.
 */
package com.edu.classroom.base.network

import com.google.gson.annotations.SerializedName

/**
 * Open so that endpoint responses can extend it and inherit the err_no check.
 */
open class BaseResponse {

    @SerializedName("message")
    lateinit var message: String

    @SerializedName("err_tips")
    lateinit var errTips: String

    /**
     * Defaults to 0, so a body without err_no is treated as success. The private setter leaves the
     * value to Gson's reflective field assignment.
     */
    @SerializedName("err_no")
    var errNo: Int = 0
        private set

    @SerializedName("extra")
    private var extra: Extra? = null

    override fun toString(): String {
        return "BaseResponse{" +
                "message='" + message + '\''.toString() +
                ", errNo='" + errNo + '\''.toString() +
                ", errTips='" + errTips + '\''.toString() +
                '}'.toString()
    }

    /**
     * Nested object for the "extra" JSON key, holding its timestamp and timeStr.
     */
    class Extra {
        @SerializedName("timestamp")
        private var timestamp: Long = 0

        @SerializedName("timeStr")
        private var timeStr: String? = null
    }

    companion object {
        private val CODE_FIRST = 1

        private val CODE_THIRD = 3

        private val CODE_FOURTH = 4
    }
}
