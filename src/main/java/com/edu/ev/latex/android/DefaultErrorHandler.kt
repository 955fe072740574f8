/*
 * Forwards each handled throwable to LatexConfiguration.errorHandler; when that handler is null
 * the throwable is dropped.
 */
package com.edu.ev.latex.android

import com.edu.ev.latex.common.exception.ExceptionHandler
import com.edu.ev.latex.common.platform.LatexConfiguration

/**
 * LaTex 错误代理
 */
class DefaultErrorHandler : ExceptionHandler {
    override fun handle(throwable: Throwable) {
        LatexConfiguration.errorHandler?.onError(throwable)
    }
}
