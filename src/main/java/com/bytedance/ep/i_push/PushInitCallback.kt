/*
 * Callback handed to push init; gets context and reason, reports readiness.
 */
package com.bytedance.ep.i_push

import android.content.Context

interface PushInitCallback {
    fun onInit(context: Context, reason: String)
    fun isReady(): Boolean
}
