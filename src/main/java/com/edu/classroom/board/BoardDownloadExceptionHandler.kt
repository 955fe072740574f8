/*
 * Coroutine exception handler that logs uncaught download failures under "board_download_error"
 * and does nothing else.
 */
package com.edu.classroom.board

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BoardDownloadExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    BoardLogger.error("board_download_error", exception)
  }
}
