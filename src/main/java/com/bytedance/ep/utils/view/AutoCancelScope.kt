/*
 * Coroutine scope that cancels its context, and with it every child coroutine, when closed.
 */
package com.bytedance.ep.utils.view

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class AutoCancelScope(override val coroutineContext: CoroutineContext) : Closeable, CoroutineScope {
    override fun close() {
        coroutineContext.cancel()
    }

}
