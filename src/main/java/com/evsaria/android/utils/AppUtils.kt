/*
 * Offers main-looper dispatch through a lazily created Handler and a debuggable-flag check. The
 * lambda overload wraps its action in a Runnable and defers to the Runnable overload.
 */
package com.evsaria.android.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper

object AppUtils {

    private val MAIN_HANDLER by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun runOnMainThread(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            MAIN_HANDLER.post(action)
        } else {
            action.run()
        }
    }

    @JvmStatic
    fun runOnMainThread(action: () -> Unit) {
        val runnable = object : Runnable {
            override fun run() {
                action()
            }
        }
        runOnMainThread(runnable)
    }

    fun isDebuggable(context: Context): Boolean {
        // Any exception while reading applicationInfo yields false instead of propagating.
        return try {
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            false
        }

    }
}
