package com.bytedance.ep.qualitystat.base

import android.content.Context

/**
 * The application context that the quality stats were started with.
 */
object ContextHolder {
    @Volatile
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    fun getAppContext(): Context? = appContext
}
