package com.bytedance.ep.basebusiness.utils

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handlers that hand a request's failure to its error callback.
 */
object ErrorHandlers {
    fun exceptionHandler(error: (Throwable) -> Unit): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, throwable -> error(throwable) }
    }
}
