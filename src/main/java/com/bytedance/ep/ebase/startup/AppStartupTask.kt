/*
 * Runs app startup work from the shell initializer's lifecycle callbacks. init installs the
 * network factory and the API version interceptor, and onStart sets up the web view with the
 * configured servers and host map. onStop, onForeground and onRelease wire in the log config
 * listener, the live route interceptor and the settings. ShellInitializer decides when each
 * callback fires.
 */
package com.bytedance.ep.ebase.startup

import android.content.Context
import com.valneren.flutter.defaultnetwork.DefaultNetworkFactory
import com.valneren.flutter.service.ServiceLocator
import com.bytedance.ep.ebase.applog.AppLogConfigHolder
import com.bytedance.ep.ebase.m.LiveRouteInterceptor
import com.bytedance.ep.ebase.o.SettingsInitializer
import com.bytedance.ep.i_web.IWebService
import com.bytedance.ep.rpc_idl.assist.interceptor.ApiVersionInterceptor
import com.bytedance.ep.shell.ShellConfig
import com.bytedance.ep.shell.init.ShellInitializer
import com.bytedance.ep.utils.AppHolder
import com.bytedance.news.common.service.manager.ext.findService
import com.bytedance.router.Router
import com.bytedance.ttnet.utils.RetrofitUtils
import com.ss.android.common.applog.AppLog

object AppStartupTask : ShellInitializer() {

    override fun init(context: Context) {
        // The superclass init runs before this class registers anything.
        super.init(context)

        ServiceLocator.getInstance().register("protocol_network", DefaultNetworkFactory(context))

        RetrofitUtils.addInterceptor(ApiVersionInterceptor())
    }

    override fun onStart() {
        val iWebService = findService(IWebService::class)
        // Skipped when no web service is registered.
        iWebService?.initTTWebView(ShellConfig.getConfigServers(), ShellConfig.getHostReverseMap())
    }

    override fun onStop() {
        AppLog.setConfigUpdateListener(AppLogConfigHolder.getInstance(AppHolder.getApplication()))
    }

    override fun onForeground() {
        Router.addRouteInterceptor(LiveRouteInterceptor())
    }

    override fun onRelease() {
        SettingsInitializer.init(AppHolder.getContext())
    }

}
