/*
 * Holds back the route with host "classroom" and path "/live" until the user is logged in. matches
 * selects that route. When IAccountService reports no logged-in user, intercept starts the login
 * flow and returns true to stop navigation.
 */
package com.bytedance.ep.ebase.m

import android.content.Context
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.RouteInfo
import com.bytedance.router.interceptor.RouteInterceptor

class LiveRouteInterceptor : RouteInterceptor {
    companion object {
        var changeRedirect: ChangeQuickRedirect? = null
    }

    override fun matches(routeInfo: RouteInfo?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(routeInfo), this, changeRedirect, false, 3107)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return (routeInfo != null
                && "classroom" == routeInfo.host
                && "/live" == routeInfo.path)
    }

    override fun intercept(context: Context?, routeInfo: RouteInfo?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(context, routeInfo), this, changeRedirect, false, 3106)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Null inputs never block navigation.
        if (context == null || routeInfo == null) {
            return false
        }
        if ("classroom" == routeInfo.host
            && "/live" == routeInfo.path
        ) {
            val service = ServiceManager.getService(IAccountService::class.java)
            // With no IAccountService registered, or with a logged-in user, the route passes
            // through with false; the login call fetches the service a second time.
            if (service != null && !service.getCurUser().areLogin) {
                ServiceManager.getService(IAccountService::class.java).login(context)
                return true
            }
        }
        return false
    }
}
