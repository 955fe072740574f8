/*
 * Checks for the main thread and lends one main-looper Handler, created on first use.
 */
package com.bytedance.sdk.bytebridge.base.util

import android.os.Handler
import android.os.Looper

object ThreadUtils2 {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    fun mainHandler(): Handler = handler
}
