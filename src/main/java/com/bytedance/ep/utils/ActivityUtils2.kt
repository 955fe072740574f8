/*
 * Unwraps a Context through its ContextWrapper base contexts until an Activity turns up, returning
 * null when the chain ends without one.
 */
package com.bytedance.ep.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ActivityUtils2 {
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var ctx = context
        // A null context fails this check, so null comes back at once.
        while (ctx is ContextWrapper) {
            when (ctx) {
                is Activity -> {
                    return ctx
                }
                else -> {
                    ctx = ctx.baseContext
                }
            }
        }
        return null
    }
}
