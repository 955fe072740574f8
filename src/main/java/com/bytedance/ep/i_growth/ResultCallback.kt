/*
 * Two-path callback: onSuccess carries a possibly null response with status, error code and
 * messages, while onError carries a Throwable.
 */
package com.bytedance.ep.i_growth

interface ResultCallback<T> {
    fun onSuccess(
        response: T?,
        status: Int?,
        errorCode: Int?,
        message: String?,
        detailErrorMessage: String?
    )

    fun onError(throwable: Throwable)
}
