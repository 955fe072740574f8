/*
 * Builds a coroutine context for launching work: an exception handler that logs each uncaught
 * exception and passes it to an optional callback, joined with the immediate main dispatcher. Both
 * the builder and the handler first ask PatchProxy, which can supply the whole context or claim
 * the exception.
 */
package com.bytedance.ep.utils.coroutine

import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers

fun createExceptionHandler(b: ((Throwable) -> Unit)? = null) =
        PatchProxy.proxy(arrayOf(b), null, changeQuickRedirect, true, 31902)
            .takeIf { it.isSupported }
            ?.result as? CoroutineContext
            ?: object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    // When the proxy reports the call as handled, nothing is logged and the
                    // callback is not run.
                    if (PatchProxy.proxy(
                                    arrayOf(context, exception),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    31901
                            ).isSupported
                    ) {
                        return
                    }
                    // A null message is logged as an empty string.
                    AppLogger.debug("launch_coroutine_exception", exception.message ?: "")
                    b?.invoke(exception)
                }
            } + Dispatchers.Main.immediate

private var changeQuickRedirect: ChangeQuickRedirect? = null
