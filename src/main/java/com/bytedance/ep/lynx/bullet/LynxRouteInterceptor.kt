/*
 * Intercepts router navigation for Lynx pages. The one-argument a matches a route by its URL. The
 * two-argument a opens that URL through the router service registered under BulletKitHolder.BID,
 * using the current top activity.
 */
package com.bytedance.ep.lynx.bullet

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ies.bullet.service.base.IRouterService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.router.config.RouterOpenConfig
import com.bytedance.router.a.a_2
import com.bytedance.router.c_2

class LynxRouteInterceptor : a_2 {
    override fun a(routeInfo: c_2?): Boolean {
        return isLynxRoute(routeInfo)
    }

    private fun isLynxRoute(routeInfo: c_2?): Boolean {
        val openUrl = routeInfo?.a()
        // The match is a plain substring test anywhere in the URL, query included. A null route or
        // URL yields false.
        if (openUrl != null && openUrl.contains("lynxview")) {
            return true
        }
        return false
    }

    override fun a(context: Context?, routeIntent: c_2): Boolean {
        // Without a top activity nothing is opened, and false is returned.
        val topActivity: Activity =
            AppHolder.getTopActivity() ?: return false
        // The return value is discarded; the call is made before the service lookup.
        BulletKitHolder.getKit()
        val kit = ServiceCenter.instance().get(BulletKitHolder.BID, IRouterService::class.java)
        if (kit != null) {
            kit.open(topActivity, Uri.parse(routeIntent.a()), RouterOpenConfig())
        }
        // This returns true even when no router service was found and nothing was opened.
        return true
    }

}
