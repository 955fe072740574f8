/*
 * Supplies NetworkPlugin's shared callback with connectivity answers from BaseNetworkUtils, each
 * computed against the application context, and logs reported errors with their stack trace.
 */
package com.bytedance.ep.ebase.network

import android.util.Log
import com.bytedance.ep.utils.AppHolder
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

object NetworkPluginPresenter : NetworkPlugin.NetworkCallback {
    private var registered: Boolean = false
    override fun isNetworkAvailable(): Boolean {
        return BaseNetworkUtils.c(AppHolder.applicationContext)
    }

    override fun isWifi(): Boolean {
        return BaseNetworkUtils.a(AppHolder.applicationContext)
    }

    override fun isMobile(): Boolean {
        return BaseNetworkUtils.b(AppHolder.applicationContext)
    }

    override fun getNetworkType(): Int {
        return BaseNetworkUtils.d(AppHolder.applicationContext).value
    }

    override fun onError(throwable: Throwable) {
        Log.e("NetworkPluginPresenter", Log.getStackTraceString(throwable))
    }

    /**
     * The registered flag makes repeat calls return early, so the callback is installed only on
     * the first call.
     */
    fun register() {
        if (registered) {
            return
        }
        registered = true
        NetworkPlugin.installCallback(this)
    }
}
